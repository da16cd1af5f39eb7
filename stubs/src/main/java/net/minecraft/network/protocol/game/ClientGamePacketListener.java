// Stand-in for Minecraft's ClientGamePacketListener: the client's receiver of game packets (a type here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
