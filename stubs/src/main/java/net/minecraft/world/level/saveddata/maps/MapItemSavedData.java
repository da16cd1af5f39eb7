// Stand-in for Minecraft's MapItemSavedData: a map's centre and who has been sent it (no picture is drawn in this world).
package net.minecraft.world.level.saveddata.maps;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    private final Set<Player> carriedBy = new HashSet<>();
    private final Set<Player> sentTo = new HashSet<>();

    public MapItemSavedData(int centerX, int centerZ) {
        this.centerX = centerX;
        this.centerZ = centerZ;
    }

    public void tickCarriedBy(Player player, ItemStack mapStack) { carriedBy.add(player); }

    /** The map's data for a player carrying it who has not been sent it yet (nothing changes on it here). */
    @Nullable
    public Packet<?> getUpdatePacket(MapId id, Player player) {
        return carriedBy.contains(player) && sentTo.add(player) ? new ClientboundMapItemDataPacket(id, this) : null;
    }
}
