package com.elvedex.loamnvessel.menu;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.registry.ModMenus;

import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The pot's menu: its three addon slots, one inlay socket per face around the trim socket, the
 * harvest outputs, then the player inventory. Inlays and trim are only taken out here; they go in
 * by right-clicking the pot.
 */
public class PotMenu extends AbstractContainerMenu {
    /**
     * Menu indices. The first three are the addon slots in handler order (substrate, hopper,
     * tool), which the screen relies on; player slots start at POT_SLOTS.
     */
    public static final int SUBSTRATE = 0;
    public static final int HOPPER = 1;
    public static final int TOOL = 2;
    public static final int FIRST_INLAY = 3;
    public static final int TRIM = FIRST_INLAY + 4;
    public static final int FIRST_OUTPUT = TRIM + 1;
    public static final int POT_SLOTS = FIRST_OUTPUT + PotBlockEntity.OUTPUT_SLOTS;

    // Layout: addons in a row beside the plant preview, the inlays as a compass around the trim,
    // the outputs in a row below; the inventory starts under its label at y = 98.
    public static final int ADDON_X = 44, ADDON_Y = 20;
    public static final int TRIM_X = 134, TRIM_Y = 36;
    public static final int OUTPUT_X = 44, OUTPUT_Y = 72;
    public static final int INVENTORY_Y = 110;

    private final PotBlockEntity pot;

    public PotMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // The server writes only the pot's position (PotBlock's openMenu); the client's copy of
        // the pot is read from the client level.
        this(containerId, inventory,
                (PotBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public PotMenu(int containerId, Inventory inventory, PotBlockEntity pot) {
        super(ModMenus.POT_MENU.get(), containerId);
        this.pot = pot;

        for (int i = 0; i < 3; i++) {
            addSlot(new SlotItemHandler(pot.getAddonHandler(), i, ADDON_X + i * 18, ADDON_Y));
        }
        // North, east, south, west: each face sits on its side of the trim socket.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            addSlot(new InlaySlot(pot, face,
                    TRIM_X + face.getStepX() * 18, TRIM_Y + face.getStepZ() * 18));
        }
        addSlot(new TrimSlot(pot, TRIM_X, TRIM_Y));
        for (int i = 0; i < PotBlockEntity.OUTPUT_SLOTS; i++) {
            addSlot(new OutputSlot(pot.getOutputHandler(), i, OUTPUT_X + i * 18, OUTPUT_Y));
        }

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, INVENTORY_Y + 58));
    }

    public PotBlockEntity getPot() {
        return pot;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes when the pot is broken or the player walks away.
        return Container.stillValidBlockEntity(pot, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Pot slots move into the player slots, filling from the end. Player slots move only into
        // the addon slots, whose handler decides what fits; sockets and outputs never receive.
        if (index < POT_SLOTS) {
            if (!this.moveItemStackTo(stack, POT_SLOTS, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, SUBSTRATE, FIRST_INLAY, false)) {
            return ItemStack.EMPTY;
        }
        // Inlay and trim sockets hand out copies, so the remainder has to be written back explicitly
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else if (index < POT_SLOTS) slot.set(stack); else slot.setChanged();
        return original;
    }

    /** A harvest output: take-only. */
    private static final class OutputSlot extends SlotItemHandler {
        OutputSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }
}
