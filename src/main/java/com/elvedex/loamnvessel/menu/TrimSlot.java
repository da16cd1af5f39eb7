package com.elvedex.loamnvessel.menu;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A menu slot surfacing the pot's applied trim. The pot's trim ({@link PotBlockEntity#getTrim}) is
 * not a {@code Container}, so we can't bind it with a plain {@link Slot}; we map our own slot to it
 * instead.
 *
 * <p>The trim can be taken off via {@link #remove}; it cannot be placed from here.
 */
public class TrimSlot extends Slot {
    private final PotBlockEntity pot;

    public TrimSlot(PotBlockEntity pot, int x, int y) {
        // The base Slot needs a container, but the overrides below read and write the pot's trim
        // instead.
        super(new SimpleContainer(1), 0, x, y);
        this.pot = pot;
    }

    /**
     * The trim as a stack for display: an item-sourced trim shows as its 1 item; a block/state trim
     * shows as a 1-of-its-block stack.
     */
    private ItemStack currentAsStack() {
        if (!this.pot.hasTrim()) {
            return ItemStack.EMPTY;
        }
        // An item ingredient takes precedence over the block state.
        Item ingredient = this.pot.getTrimIngredient();
        if (ingredient != null) {
            return new ItemStack(ingredient, 1);
        }
        BlockState state = this.pot.getTrim();
        // The block is converted to a one-count stack. A missing state gives EMPTY.
        return state != null ? new ItemStack(state.getBlock()) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack getItem() {
        return currentAsStack();
    }

    @Override
    public boolean hasItem() {
        return this.pot.hasTrim();
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public ItemStack remove(int amount) {
        // Take the trim off the pot and hand back the stack it yields.
        return this.pot.hasTrim() ? this.pot.takeTrim() : ItemStack.EMPTY;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
    }

    @Override
    public void set(ItemStack stack) {
        // The only "set" we honour is clearing; placement is disabled via mayPlace
        if (stack.isEmpty() && this.pot.hasTrim()) {
            this.pot.takeTrim();
        }
    }
}
