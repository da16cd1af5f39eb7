// Stand-in for Minecraft's EmptyMapItem: using it makes a new map (its data kept by the level) and hands over the filled map.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class EmptyMapItem extends Item {
    public EmptyMapItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResultHolder.success(player.getItemInHand(hand));
        MapId id = level.getFreeMapId();
        level.setMapData(id, new MapItemSavedData(player.blockPosition().getX(), player.blockPosition().getZ()));
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(DataComponents.MAP_ID, id);
        player.getItemInHand(hand).consume(1, player);
        // Replaces the hand outright; the game instead adds the filled map to the inventory while
        // empty maps remain.
        player.setItemInHand(hand, map);
        return InteractionResultHolder.consume(map);
    }
}
