/*
 * Runs a pot inside a backpack as a ticking upgrade. Its slots are loaded from the upgrade stack
 * and held in the Slots handler. Every server tick may move one output item into the backpack when
 * a hopper is fitted. Every 20 game ticks the plant grows through PotGrowth. The contents are
 * written back to the stack and reported to the save handler after changes, or at least every 200
 * counted ticks. The level and position seen on the last tick are reused to validate plants,
 * replant and drop leftovers when the pot is removed.
 */
package com.elvedex.loamnvessel.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.elvedex.loamnvessel.packpot.PackPotPlants;
import com.elvedex.loamnvessel.packpot.PotGrowth;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public class PackPotWrapper implements IUpgradeWrapper, ITickableUpgrade {
    private static final int WORK_INTERVAL = 20;
    /**
     * Each work tick adds 20 to ticksSinceSave, so an unchanged pot is still saved on every tenth
     * work tick.
     */
    private static final int SAVE_INTERVAL = 10 * WORK_INTERVAL;
    private static final int HOPPER_COOLDOWN = 8;

    private final IStorageWrapper storageWrapper;
    private final ItemStack upgrade;
    private final Consumer<ItemStack> saveHandler;
    private final Slots slots;

    private boolean enabled = true;
    @Nullable
    private Level lastLevel;
    @Nullable
    private BlockPos lastPos;
    private int ticksSinceSave;
    private int hopperCooldown;
    private boolean removing;

    private final PotGrowth growth = new PotGrowth();

    public PackPotWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
        this.storageWrapper = storageWrapper;
        this.upgrade = upgrade;
        this.saveHandler = saveHandler;
        this.slots = new Slots(PackPotContents.read(upgrade));
    }

    public ItemStackHandler getSlots() { return slots; }

    @Override public boolean isEnabled() { return enabled; }
    @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
    @Override public boolean canBeDisabled() { return false; }
    @Override public ItemStack getUpgradeStack() { return upgrade; }

    @Override
    public void tick(@Nullable Entity entity, Level level, BlockPos pos) {
        // Client-side ticks do nothing; all state changes happen on the server.
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
        lastLevel = level;
        // The position follows the carrying entity when there is one and otherwise uses the given
        // block position.
        lastPos = entity != null ? entity.blockPosition() : pos;

        boolean changed = runHopper();
        // The hopper runs every tick, while growth and the periodic save counter advance only on
        // ticks whose game time is a multiple of 20.
        if (level.getGameTime() % WORK_INTERVAL != 0) {
            if (changed) save();
            return;
        }
        changed |= grow(serverLevel);
        ticksSinceSave += WORK_INTERVAL;
        if (changed || ticksSinceSave >= SAVE_INTERVAL) save();
    }

    private boolean grow(ServerLevel level) {
        // The adapter exposes the output slots from index 0. Writes go through setInternal, so the
        // pull-only check is bypassed, and each write also triggers onContentsChanged and
        // therefore a save.
        return growth.grow(level, upgrade, slots.getStackInSlot(PackPotContents.PLANT), new PotGrowth.Outputs() {
            @Override public int size() { return PackPotContents.OUTPUT_COUNT; }
            @Override public ItemStack get(int index) { return slots.getStackInSlot(PackPotContents.FIRST_OUTPUT + index); }
            @Override public void set(int index, ItemStack stack) { slots.setInternal(PackPotContents.FIRST_OUTPUT + index, stack); }
        }, WORK_INTERVAL);
    }

    /**
     * With a hopper in the hopper slot, moves one output item into the backpack's inventory, then waits
     * {@link #HOPPER_COOLDOWN} ticks.
     */
    private boolean runHopper() {
        if (!slots.getStackInSlot(PackPotContents.HOPPER).is(Items.HOPPER)) return false;
        // After a move the cooldown of 8 is counted down on the next 8 ticks, so at most one item
        // moves every 9 ticks while a hopper is present.
        if (hopperCooldown > 0) { hopperCooldown--; return false; }
        // Output slots are scanned in order, and the first one whose single item the backpack
        // fully accepts is drained by one.
        for (int i = PackPotContents.FIRST_OUTPUT; i < PackPotContents.SIZE; i++) {
            ItemStack one = slots.getStackInSlot(i).copyWithCount(1);
            if (one.isEmpty()) continue;
            if (ItemHandlerHelper.insertItem(storageWrapper.getInventoryHandler(), one, false).isEmpty()) {
                // A reduced copy is stored rather than shrinking the held stack, so the change
                // passes through setInternal and is saved.
                ItemStack drained = slots.getStackInSlot(i).copy();
                drained.shrink(1);
                slots.setInternal(i, drained);
                hopperCooldown = HOPPER_COOLDOWN;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBeforeRemoved() {
        // The flag stops onContentsChanged from replanting and saving while emptying; finally
        // clears it even if emptying throws.
        removing = true;
        try {
            emptyForRemoval();
        } finally {
            removing = false;
        }
    }

    private void emptyForRemoval() {
        for (int i = 0; i < PackPotContents.SIZE; i++) {
            ItemStack stack = slots.getStackInSlot(i);
            if (stack.isEmpty()) continue;
            // A copy is inserted, merging into matching backpack stacks first; whatever is left
            // over comes back as remaining.
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(storageWrapper.getInventoryHandler(), stack.copy(), false);
            if (!remaining.isEmpty()) {
                // What doesn't fit is dropped where the backpack was last seen; with no known position the pot
                // keeps it instead of voiding it.
                if (lastLevel != null && lastPos != null) {
                    Containers.dropItemStack(lastLevel, lastPos.getX() + 0.5, lastPos.getY() + 0.5, lastPos.getZ() + 0.5, remaining);
                    remaining = ItemStack.EMPTY;
                } else {
                    LoamAndVessel.LOGGER.warn("Pack pot removed before its backpack ticked; {} stays in the pot", remaining);
                }
            }
            // The slot keeps only the leftover, which is empty once everything was moved or
            // dropped.
            slots.setInternal(i, remaining);
        }
        // A fully emptied pot has its stored contents cleared; otherwise the items it kept are
        // written back to the upgrade stack.
        if (slots.isEmpty()) {
            PackPotContents.clear(upgrade);
        } else {
            writeSlots();
        }
    }

    private void writeSlots() { PackPotContents.write(upgrade, slots.stacks()); }

    private void save() {
        writeSlots();
        ticksSinceSave = 0;
        // The owner is notified with the updated upgrade stack after the slots are written and the
        // counter is reset.
        saveHandler.accept(upgrade);
    }

    private void onPlantSlotChanged() {
        // With no known server level, replant receives null.
        growth.replant(lastLevel instanceof ServerLevel level ? level : null, upgrade, slots.getStackInSlot(PackPotContents.PLANT));
    }

    private final class Slots extends ItemStackHandler {
        /**
         * True only while insertInternal or setInternal runs, letting isItemValid accept any
         * stack.
         */
        private boolean internal;

        Slots(NonNullList<ItemStack> initial) {
            super(initial);
        }

        NonNullList<ItemStack> stacks() { return stacks; }

        boolean isEmpty() { return stacks.stream().allMatch(ItemStack::isEmpty); }

        /** Inserts without the {@code isItemValid} check. */
        ItemStack insertInternal(int slot, ItemStack stack) {
            internal = true;
            try {
                return this.insertItem(slot, stack, false);
            } finally {
                internal = false;
            }
        }

        void setInternal(int slot, ItemStack stack) {
            internal = true;
            try {
                this.setStackInSlot(slot, stack);
            } finally {
                internal = false;
            }
        }

        @Override
        public int getSlotLimit(int slot) {
            // Output slots stack up to 64; the plant, hopper and colour slots hold a single item
            // each.
            return PackPotContents.isOutput(slot) ? 64 : 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (internal) return true;
            return switch (slot) {
                // Plant acceptance depends on the last ticked level, which may still be null.
                case PackPotContents.PLANT -> PackPotPlants.accepts(lastLevel, stack);
                case PackPotContents.HOPPER -> stack.is(Items.HOPPER);
                case PackPotContents.COLOR -> stack.is(ModTags.Items.PACK_POT_COLORS);
                // Output slots refuse outside insertion and are filled only through internal
                // writes.
                default -> false; // output slots: pull-only
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            if (removing) return; // removal writes the contents itself
            // A new or removed plant is replanted before the contents are saved.
            if (slot == PackPotContents.PLANT) onPlantSlotChanged();
            save();
        }
    }
}
