// Stand-in for Minecraft's ServerGamePacketListenerImpl (with NeoForge's channel check): a player's connection; what is sent is kept for the host.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    private final List<Object> sent = new ArrayList<>();
    private final net.minecraft.server.level.ServerPlayer player;

    public ServerGamePacketListenerImpl(net.minecraft.server.level.ServerPlayer player) {
        this.player = player;
    }

    /** The client runs the same mods, so it has every channel the mods registered. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return net.neoforged.neoforge.network.registration.PayloadRegistrar.hasChannel(type);
    }

    /** Kept for the host; map data also reaches the player's client, as the game's client handles it. */
    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof net.minecraft.network.protocol.game.ClientboundMapItemDataPacket map && player.getClientCopy() != null) {
            map.handle(player.getClientCopy().level());
        }
    }

    public void send(CustomPacketPayload payload) { sent.add(payload); }

    /** Host: packets and payloads sent since the last call. */
    public List<Object> takeSent() {
        List<Object> out = List.copyOf(sent);
        sent.clear();
        return out;
    }
}
