// Stand-in for Minecraft's MapItemSavedData: a map's picture and who carries it (no map is ever drawn in this world).
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class MapItemSavedData {
    public void tickCarriedBy(Player player, ItemStack mapStack) {}

    @Nullable
    public Packet<?> getUpdatePacket(MapId id, Player player) { return null; }
}
