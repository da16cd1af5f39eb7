// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armour (36-39), offhand (40), and the selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int HOTBAR = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("container.inventory");
    }

    public ItemStack getSelected() { return selected >= 0 && selected < HOTBAR ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack there, ItemStack stack) {
        return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.isStackable()
                && there.getCount() < there.getMaxStackSize() && there.getCount() < getMaxStackSize();
    }

    /** The selected slot, then the offhand, then the main slots in order, that can take more of the stack. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack there = getItem(slot);
        if (there.isEmpty()) {
            there = stack.copyWithCount(0);
            setItem(slot, there);
        }
        int room = Math.min(there.getMaxStackSize(), getMaxStackSize()) - there.getCount();
        int moved = Math.min(count, room);
        if (moved == 0) return count;
        there.grow(moved);
        return count - moved;
    }

    /** Adds as much of the stack as fits (shrinking it); a player with infinite materials never fails. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot == -1) {
            int before;
            do {
                before = stack.getCount();
                stack.setCount(addResource(stack));
            } while (!stack.isEmpty() && stack.getCount() < before);
            if (stack.getCount() == before && player.hasInfiniteMaterials()) {
                stack.setCount(0);
                return true;
            }
            return stack.getCount() < before;
        }
        // With a given slot this stub fills it only when empty, moving the whole stack; Minecraft
        // merges into a matching stack there as far as room allows.
        if (!getItem(slot).isEmpty()) return false;
        setItem(slot, stack.copyAndClear());
        return true;
    }

    /** Adds the stack, dropping what does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    private NonNullList<ItemStack> compartment(int[] index) {
        for (NonNullList<ItemStack> c : compartments) {
            if (index[0] < c.size()) return c;
            index[0] -= c.size();
        }
        return null;
    }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> c = compartment(i);
        return c == null ? ItemStack.EMPTY : c.get(i[0]);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        int[] i = {slot};
        NonNullList<ItemStack> c = compartment(i);
        if (c == null || c.get(i[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack out = c.get(i[0]).split(count);
        if (c.get(i[0]).isEmpty()) c.set(i[0], ItemStack.EMPTY);
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> c = compartment(i);
        if (c == null) return ItemStack.EMPTY;
        ItemStack out = c.get(i[0]);
        c.set(i[0], ItemStack.EMPTY);
        return out;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> c = compartment(i);
        if (c != null) c.set(i[0], stack);
    }

    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> c : compartments) c.clear();
    }
}
