// Stand-in for Sophisticated Backpacks' BackpackItem: placed as its block; a right-click in the air opens the backpack in
// hand; carried, it ticks its upgrades.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

/**
 * As a plain BlockItem it is placed by any right-click on a block, while the real backpack item is
 * placed only when its holder sneaks.
 */
public class BackpackItem extends BlockItem {
    public BackpackItem(Block block, Properties properties) { super(block, properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
            int slot = player.getInventory().selected;
            serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, p) -> SophisticatedBackpacks.menu(id, inventory, null, slot),
                    stack.getHoverName()), buf -> {
                        buf.writeBoolean(false);
                        buf.writeVarInt(slot);
                    });
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!level.isClientSide()) BackpackWrapper.fromStack(stack).tick(entity, level, entity.blockPosition());
    }
}
