package com.elvedex.loamnvessel.menu;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.registry.ModComponents;

import net.minecraft.core.Direction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A single inlay socket of the pot ({@linkplain PotBlockEntity#getInlay one per face}) surfaced as a
 * menu {@link Slot}.
 *
 * <p>Dropping things in is disabled ({@link #mayPlace} always false). Mutation is funnelled through
 * the block entity -- pick-up is {@link #remove} (which clears the socket), and the generic
 * {@link #set} can only ever clear.
 */
public class InlaySlot extends Slot {
    private final PotBlockEntity pot;
    private final Direction face;

    public InlaySlot(PotBlockEntity pot, Direction face, int x, int y) {
        // The base Slot needs a container and index, but every accessor overridden below reads or
        // writes the pot's socket for this face instead.
        super(new SimpleContainer(1), 0, x, y);
        this.pot = pot;
        this.face = face;
    }

    public Direction getFace() {
        return face;
    }

    /**
     * The socket's contents for display: a copy of the pot's stored stack with the inlay tint
     * component stripped. Returned stacks are copies, so taking the inlay stays with {@link #remove}
     * and the pot block entity.
     */
    private ItemStack currentAsStack() {
        ItemStack inlay = pot.getInlay(this.face);
        if (inlay == null) {
            return ItemStack.EMPTY;
        }
        ItemStack out = inlay.copy();
        // The tint component is stripped, so the stack shown and the stack handed out by remove
        // both lack it.
        out.remove(ModComponents.INLAY_TINT.get());
        return out;
    }

    @Override
    public ItemStack getItem() {
        return currentAsStack();
    }

    @Override
    public boolean hasItem() {
        return pot.getInlay(this.face) != null;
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
        // The copy is taken before takeInlay clears the socket. The amount is ignored: the socket
        // holds at most one item.
        ItemStack out = currentAsStack();
        if (!out.isEmpty()) {
            this.pot.takeInlay(this.face);
        }
        return out;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
    }

    @Override
    public void set(ItemStack stack) {
        // The only "set" we honour is clearing; placement is disabled via mayPlace
        if (stack.isEmpty() && this.pot.getInlay(this.face) != null) {
            this.pot.takeInlay(this.face);
        }
    }
}
