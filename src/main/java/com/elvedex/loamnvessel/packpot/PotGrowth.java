package com.elvedex.loamnvessel.packpot;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.registry.ModComponents;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

// Grows a portable pot's plant using the world pot's simulator. Growth and the staged plant
// state are stored as components on the pot ItemStack; ripe crops go into the given outputs.
public final class PotGrowth {
    /**
     * Lower bound for the growth duration, so a plant reporting fewer growth ticks (or zero) still
     * takes at least this many; also the duration before any seed resolves.
     */
    public static final int WORK_INTERVAL = 20;

    /**
     * Cached per level and rebuilt when the level instance differs; plantItem, plant and duration
     * always describe this simulator.
     */
    @Nullable private PotBlockEntity.Simulator simulator;
    @Nullable private Level simulatorLevel;
    // The seed item the cached plant and duration were resolved for.
    @Nullable private Item plantItem;
    @Nullable private BlockState plant;
    private int duration = WORK_INTERVAL;

    /**
     * Adds ticks to the pot's stored growth. Returns true only when a harvest happened or the
     * staged plant changed; a growth-only advance still writes the component but returns false.
     */
    public boolean grow(ServerLevel level, ItemStack pot, ItemStack seed, Outputs outputs, int ticks) {
        if (!resolve(level, seed)) {
            // Seed removed (or unsimulatable): drop any stale plant state this pot was carrying.
            boolean had = pot.has(ModComponents.PACK_POT_PLANT.get());
            pot.remove(ModComponents.PACK_POT_PLANT.get());
            pot.remove(ModComponents.PACK_POT_GROWTH.get());
            return had;
        }

        // Overshoot is not carried over: growth 15 + 30 ticks with duration 20 gives 45, which
        // harvests once and resets to 0.
        int growth = PackPotContents.growth(pot) + ticks;
        boolean changed = false;
        if (growth >= duration) {
            if (harvest(level, outputs)) {
                growth = 0;
                changed = true;
            } else {
                // Clamping keeps the staging fraction at 1.0 while the harvest waits.
                growth = duration; // no room for the harvest: hold ripe until the outputs free up
            }
        }
        pot.set(ModComponents.PACK_POT_GROWTH.get(), growth);

        // The fraction runs from 0 to 1, e.g. growth 10 of duration 40 stages at 0.25.
        BlockState staged = PotBlockEntity.Simulator.stagedState(plant, (float) growth / duration);
        if (!Objects.equals(staged, PackPotContents.plant(pot))) {
            pot.set(ModComponents.PACK_POT_PLANT.get(), staged);
            changed = true;
        }
        return changed;
    }

    // Re-stage after the plant slot changed: a fresh plant starts growth at zero. Without a
    // level (or a resolvable seed) the plant state is cleared.
    public void replant(@Nullable ServerLevel level, ItemStack pot, ItemStack seed) {
        pot.remove(ModComponents.PACK_POT_GROWTH.get());
        if (level != null && resolve(level, seed)) {
            pot.set(ModComponents.PACK_POT_PLANT.get(), PotBlockEntity.Simulator.stagedState(plant, 0f));
        } else {
            pot.remove(ModComponents.PACK_POT_PLANT.get());
        }
    }

    // Re-resolve the simulator+duration when either the dimension's level or the seed changes.
    private boolean resolve(ServerLevel level, ItemStack seed) {
        if (seed.isEmpty()) {
            plantItem = null;
            plant = null;
            return false;
        }
        if (simulator == null || simulatorLevel != level) {
            simulator = new PotBlockEntity.Simulator(level);
            simulatorLevel = level;
            plantItem = null; // new simulator, re-resolve below
        }
        // Same item skips re-resolution. A seed the simulator cannot plant stays cached as plant
        // == null, so it is not retried every call; duration keeps its previous value in that
        // case.
        if (seed.getItem() != plantItem) {
            plantItem = seed.getItem();
            plant = simulator.plantFor(plantItem);
            if (plant != null) {
                simulator.setPlant(plant);
                duration = Math.max(WORK_INTERVAL, simulator.growthTicks());
            }
        }
        return plant != null;
    }

    // All-or-nothing harvest: the drops are first inserted into a copy of the outputs and are
    // only committed when every one of them fits.
    private boolean harvest(ServerLevel level, Outputs outputs) {
        if (simulator == null || plant == null) return false;
        // Applied again before each roll so the harvest uses this pot's plant.
        simulator.setPlant(plant);
        List<ItemStack> drops;
        try {
            // Any exception counts as no harvest, so growth is held at ripe rather than reset.
            drops = simulator.harvestOnce(level.random.nextLong());
        } catch (Exception e) {
            LoamAndVessel.LOGGER.debug("Portable pot harvest failed for {}", plant, e);
            return false;
        }
        // Trial copies of every slot; the real outputs stay untouched unless all drops fit.
        ItemStackHandler trial = new ItemStackHandler(outputs.size());
        for (int i = 0; i < outputs.size(); i++) {
            trial.setStackInSlot(i, outputs.get(i).copy());
        }
        for (ItemStack drop : drops) {
            if (drop.isEmpty()) continue;
            if (!ItemHandlerHelper.insertItemStacked(trial, drop.copy(), false).isEmpty()) return false;
        }
        for (int i = 0; i < outputs.size(); i++) {
            ItemStack result = trial.getStackInSlot(i);
            // Only slots whose contents changed are written back.
            if (!ItemStack.matches(result, outputs.get(i))) {
                outputs.set(i, result.copy());
            }
        }
        return true;
    }

    public interface Outputs {
        int size();

        ItemStack get(int index);

        void set(int index, ItemStack stack);
    }
}
