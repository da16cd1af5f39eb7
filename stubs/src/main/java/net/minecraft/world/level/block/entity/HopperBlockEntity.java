// Stand-in for Minecraft's HopperBlockEntity: five item slots, saved as "Items"; the static helpers other blocks use to find
// a container at a position and put a stack into it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * Five item slots saved under "Items"; unlike the game's hopper, no transfer cooldown or custom
 * name is kept.
 */
public class HopperBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HOPPER, pos, state); }

    /** The container at {@code pos}: a block entity that is one, else null. */
    @Nullable
    public static Container getContainerAt(Level level, BlockPos pos) {
        // Finds block entities only; the game also finds container entities and joins the halves
        // of a double chest.
        return level.getBlockEntity(pos) instanceof Container container ? container : null;
    }

    /** Puts as much of {@code stack} as fits into {@code destination}, merging first; returns what is left. */
    public static ItemStack addItem(@Nullable Container source, Container destination, ItemStack stack, @Nullable Direction direction) {
        // Source and direction are ignored here; the game also checks a container's faces and
        // canPlaceItem before inserting.
        for (int slot = 0; slot < destination.getContainerSize() && !stack.isEmpty(); slot++) {
            ItemStack there = destination.getItem(slot);
            if (there.isEmpty()) {
                destination.setItem(slot, stack);
                stack = ItemStack.EMPTY;
            } else if (ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                stack.shrink(moved);
            }
        }
        destination.setChanged();
        return stack;
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int count) { return items.get(slot).split(count); }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack out = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) continue;
            CompoundTag prefix = new CompoundTag();
            prefix.put("Slot", ByteTag.valueOf((byte) slot));
            list.add(items.get(slot).save(registries, prefix));
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        clearContent();
        for (Tag entry : tag.getList("Items", Tag.TAG_COMPOUND)) {
            CompoundTag slot = (CompoundTag) entry;
            // A slot number outside the five slots throws here, while the game's loader skips that
            // entry.
            ItemStack.parse(registries, slot).ifPresent(stack -> items.set(slot.getInt("Slot"), stack));
        }
    }
}
