// Stand-in for Minecraft's ClientboundMapItemDataPacket: a map's data sent to a client, which keeps it in its level.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public record ClientboundMapItemDataPacket(MapId mapId, MapItemSavedData data) implements Packet<ClientGamePacketListener> {
    /** The client's handling: the map's data is stored in its level. */
    public void handle(Level clientLevel) {
        clientLevel.setMapData(mapId, new MapItemSavedData(data.centerX, data.centerZ));
    }
}
