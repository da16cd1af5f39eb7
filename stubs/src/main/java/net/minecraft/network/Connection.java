// Stand-in for Minecraft's Connection: the network connection a packet came through (no behaviour is needed here).
package net.minecraft.network;

public class Connection {
}
