/*
 * Edits a sprouting hat that sits in one of the player's inventory slots, found again by its index
 * on every access rather than held as a stack. The five hat slots share one HatContents handler,
 * which reads the hat's PackPotContents list on each query and writes the whole list back on each
 * change, so the menu keeps no item state of its own. Player inventory slots follow the hat slots,
 * and the slot holding the hat is locked. Changing the plant item also replants the hat's growth.
 */
package com.elvedex.loamnvessel.menu;

import com.elvedex.loamnvessel.item.SproutlingHatItem;
import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.elvedex.loamnvessel.packpot.PackPotPlants;
import com.elvedex.loamnvessel.registry.ModMenus;
import com.elvedex.loamnvessel.tag.ModTags;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Configuration menu for the {@link SproutlingHatItem}: choose the plant and colour, and take the
 * fruit from the output slots. Edits the hat's {@link PackPotContents} through the companion {@link
 * HatContents}, replanting the hat's growth when the plant changes.
 */
public class SproutlingHatMenu extends AbstractContainerMenu {
    /**
     * Menu-side slot indices: plant 0, colour 1, outputs 2 to 4. physical maps them to the stored
     * list.
     */
    public static final int PLANT = 0;
    public static final int COLOR = 1;
    public static final int FIRST_OUTPUT = 2;
    public static final int HAT_SLOTS = 5;

    // Layout
    public static final int PLANT_X = 71, TOP_Y = 18;
    public static final int COLOR_X = 89;
    public static final int OUTPUT_X = 62, OUTPUT_Y = 42;
    /**
     * The hotbar sits 58 below this: three rows of 18 plus a 4-pixel gap.
     */
    public static final int INVENTORY_Y = 74;

    private final Inventory inventory;
    private final int hatSlot;

    public SproutlingHatMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // The client-side constructor reads only the hat's inventory index, as one varint, from
        // the opening data.
        this(containerId, inventory, extraData.readVarInt());
    }

    public SproutlingHatMenu(int containerId, Inventory inventory, int hatSlot) {
        super(ModMenus.SPROUTLING_HAT_MENU.get(), containerId);
        this.inventory = inventory;
        this.hatSlot = hatSlot;

        // A single handler backs all five hat slots, and each call re-reads the hat.
        HatContents contents = new HatContents();
        addSlot(new SlotItemHandler(contents, PLANT, PLANT_X, TOP_Y));
        addSlot(new SlotItemHandler(contents, COLOR, COLOR_X, TOP_Y));
        for (int i = 0; i < 3; i++) {
            // Outputs sit at x 62, 80 and 98.
            addSlot(new SlotItemHandler(contents, FIRST_OUTPUT + i, OUTPUT_X + i * 18, OUTPUT_Y));
        }

        // Player inventory (+ hotbar), the hat's slot locked so it can't be swapped out.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addPlayerSlot(col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18);
        // Hotbar inventory indices are 0 to 8, after main inventory indices 9 to 35, so menu slots
        // 5 to 31 are main inventory and 32 to 40 are hotbar.
        for (int col = 0; col < 9; col++) addPlayerSlot(col, 8 + col * 18, INVENTORY_Y + 58);
    }

    private void addPlayerSlot(int invIndex, int x, int y) {
        // The hat is located by index, so its slot refuses both pick-up and placement while the
        // menu is open.
        if (invIndex == hatSlot) {
            addSlot(new Slot(inventory, invIndex, x, y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
        } else {
            addSlot(new Slot(inventory, invIndex, x, y));
        }
    }

    /** The hat this menu works on: the stack in the player's inventory slot {@code hatSlot}. */
    public ItemStack hat() { return inventory.getItem(hatSlot); }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the indexed slot no longer holds a hat, for example if it was
        // emptied.
        return hat().getItem() instanceof SproutlingHatItem;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < HAT_SLOTS) {
            // Hat slots, outputs included, go to the player slots, filled from the end.
            if (!this.moveItemStackTo(stack, HAT_SLOTS, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, PLANT, FIRST_OUTPUT, false)) {
            return ItemStack.EMPTY;
        }
        // Hat slots hand out copies, so the remainder has to be written back explicitly
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else if (index < HAT_SLOTS) slot.set(stack); else slot.setChanged();
        return original;
    }

    private final class HatContents implements IItemHandlerModifiable {
        @Override public int getSlots() { return HAT_SLOTS; }

        @Override
        public ItemStack getStackInSlot(int slot) {
            ItemStack hat = hat();
            // Without a hat, every slot reads empty, and writes are dropped.
            if (!(hat.getItem() instanceof SproutlingHatItem)) return ItemStack.EMPTY;
            NonNullList<ItemStack> items = PackPotContents.read(hat);
            return items.get(physical(slot));
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            ItemStack hat = hat();
            if (!(hat.getItem() instanceof SproutlingHatItem)) return;
            NonNullList<ItemStack> items = PackPotContents.read(hat);
            // Compares items only, not components, and is computed before the list entry is
            // overwritten.
            boolean plantChanged = slot == PLANT && !ItemStack.isSameItem(items.get(PLANT), stack);
            items.set(physical(slot), stack);
            // The contents are written back before the replant call.
            PackPotContents.write(hat, items);
            if (plantChanged) {
                SproutlingHatItem.growthFor(hat).replant(
                        inventory.player.level() instanceof ServerLevel sl ? sl : null, hat, stack);
            }
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
            ItemStack existing = getStackInSlot(slot);
            // Example: three seeds into an empty plant slot give limit min(1, 64) = 1,
            // reachedLimit true, one seed stored and a stack of 2 returned.
            int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
            if (!existing.isEmpty()) {
                if (!ItemStack.isSameItemSameComponents(existing, stack)) return stack;
                limit -= existing.getCount();
            }
            // Also covers a full slot, where subtracting the existing count leaves nothing.
            if (limit <= 0) return stack;
            boolean reachedLimit = stack.getCount() > limit;
            if (!simulate) {
                ItemStack added = existing.isEmpty() ? stack.copyWithCount(Math.min(limit, stack.getCount()))
                        : existing.copyWithCount(existing.getCount() + Math.min(limit, stack.getCount()));
                setStackInSlot(slot, added);
            }
            // Whether or not anything was written, the returned remainder is the same, so a
            // simulated call predicts the real one.
            return reachedLimit ? stack.copyWithCount(stack.getCount() - limit) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack existing = getStackInSlot(slot);
            if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
            // Example: asking for 64 from a stack of 10 takes 10 and sets the slot to EMPTY.
            int taken = Math.min(amount, existing.getCount());
            if (!simulate) {
                setStackInSlot(slot, existing.getCount() > taken
                        ? existing.copyWithCount(existing.getCount() - taken) : ItemStack.EMPTY);
            }
            return existing.copyWithCount(taken);
        }

        @Override
        public int getSlotLimit(int slot) { return slot < FIRST_OUTPUT ? 1 : 64; }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case PLANT -> PackPotPlants.accepts(inventory.player.level(), stack);
                case COLOR -> stack.is(ModTags.Items.PACK_POT_COLORS);
                // Outputs reject insertion, so fruit only leaves them.
                default -> false; // result slots are extract-only
            };
        }
    }

    /** Maps a menu slot of {@link HatContents} to its index in the hat's stored contents. */
    private static int physical(int slot) {
        return switch (slot) {
            case PLANT -> PackPotContents.PLANT;
            case COLOR -> PackPotContents.COLOR;
            // Example: menu slot 3 maps to PackPotContents.FIRST_OUTPUT + 1.
            default -> PackPotContents.FIRST_OUTPUT + (slot - FIRST_OUTPUT);
        };
    }
}
