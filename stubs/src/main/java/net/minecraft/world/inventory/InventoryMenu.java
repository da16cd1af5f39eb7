// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen, always there, and the block atlas location.
// Its slots lie over the player's Inventory in the inventory's order (slot n is inventory index n: 0-8 hotbar, 9-35 main,
// 36-39 armour, 40 offhand), where the game orders them otherwise and adds the 2x2 crafting grid no job here uses.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int i = 0; i < inventory.getContainerSize(); i++) addSlot(new Slot(inventory, i, 0, 0));
    }

    @Override
    public boolean stillValid(Player player) { return true; }

    /** Shift-click: hotbar to main, main to hotbar, armour and offhand to either. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        if (!moveItemStackTo(stack, index < 9 ? 9 : 0, index < 9 || index >= 36 ? 36 : 9, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
