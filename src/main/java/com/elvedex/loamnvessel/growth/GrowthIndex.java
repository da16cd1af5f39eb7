/*
 * Builds the server-side growth index by dry-running a pot Simulator against the level and holds
 * the result in a static cache. get() builds lazily and invalidate() drops the cache; both lock
 * the class. build() groups every registered item by the plant state it sows, then buildEntry()
 * tests substrates, rolls harvests per condition through rollRanges(), and reads tapping for each
 * plant. The returned list is immutable, and one plant failing only logs and skips that plant.
 */
package com.elvedex.loamnvessel.growth;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * The growth index. Simulates every plant that some item sows and caches the
 * result in memory until it is invalidated.
 */
public final class GrowthIndex {
    /**
     * Each of the 12 harvests uses seed ROLL_SEED_BASE plus its roll index, so every rebuild sees
     * the same seeds and produces the same ranges.
     */
    private static final int ROLLS = 12;
    private static final long ROLL_SEED_BASE = 0x4C6F_616DL; // "Loam", so reruns match

    /**
     * Null means not built yet or invalidated; it is read and written only inside the synchronized
     * methods.
     */
    private static List<GrowthEntry> cached;

    private GrowthIndex() {}

    /** The index, building it on first use. */
    public static synchronized List<GrowthEntry> get(ServerLevel level) {
        // The build runs while holding the lock, so a concurrent caller waits for it instead of
        // building a second copy.
        if (cached == null) cached = build(level);
        return cached;
    }

    public static synchronized void invalidate() {
        cached = null;
    }

    /** Substrate items worth dry-running a plant against. */
    private static List<Item> substrateCandidates() {
        // The set drops items that appear in several tags and keeps insertion order, so dirt comes
        // first and the substrate order is stable.
        Set<Item> items = new LinkedHashSet<>();
        items.add(Items.DIRT);
        // Block tags whose members may serve as substrates.
        List<TagKey<Block>> tags = List.of(
                BlockTags.DIRT,
                BlockTags.SAND,
                Tags.Blocks.GRAVELS,
                BlockTags.MUSHROOM_GROW_BLOCK,
                BlockTags.NYLIUM,
                BlockTags.SOUL_FIRE_BASE_BLOCKS,
                BlockTags.BASE_STONE_NETHER,
                BlockTags.BASE_STONE_OVERWORLD,
                BlockTags.LOGS,
                ModTags.Blocks.PACK_POT_SOILS
        );
        for (TagKey<Block> tag : tags) {
            for (Holder<Block> holder : BuiltInRegistries.BLOCK.getTagOrEmpty(tag)) {
                Item item = holder.value().asItem();
                // Blocks with no item form map to AIR and are left out.
                if (item != Items.AIR) items.add(item);
            }
        }
        // Substrates not covered by the tags above.
        items.add(Items.FARMLAND);
        items.add(Items.MOSS_BLOCK);
        items.add(Items.MUD);
        items.add(Items.CLAY);
        items.add(Items.END_STONE);
        items.add(Items.SNOW_BLOCK);
        items.add(Items.WATER_BUCKET);
        items.add(Items.LAVA_BUCKET);
        // keep only what the pot accepts as a substrate
        List<Item> valid = new ArrayList<>();
        for (Item item : items) {
            // The pot's own substrate rule is the final filter, so every candidate passes through
            // it, including the hand-added ones.
            if (PotBlockEntity.isValidSubstrate(new ItemStack(item))) valid.add(item);
        }
        return valid;
    }

    private static List<GrowthEntry> build(ServerLevel level) {
        long started = System.nanoTime();
        PotBlockEntity.Simulator sim = new PotBlockEntity.Simulator(level);

        // 1. Every item that sows a plant, grouped by the plant state it resolves to.
        Map<BlockState, List<Item>> plants = new LinkedHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            BlockState plant;
            // Resolving runs code belonging to arbitrary items, so errors and linkage failures are
            // caught as well as exceptions.
            try {
                plant = sim.plantFor(item);
            } catch (Exception | LinkageError | StackOverflowError e) {
                continue; // an item that fails to resolve is skipped
            }
            // Items that resolve to an equal BlockState share one entry. A null result means the
            // item sows nothing.
            if (plant != null) plants.computeIfAbsent(plant, p -> new ArrayList<>()).add(item);
        }

        List<Item> candidates = substrateCandidates();
        List<GrowthEntry> entries = new ArrayList<>();
        int failures = 0;
        for (Map.Entry<BlockState, List<Item>> plantEntry : plants.entrySet()) {
            try {
                // buildEntry reuses the same simulator for every plant, relying on setPlant to
                // re-point it.
                entries.add(buildEntry(level, sim, plantEntry.getKey(),
                        plantEntry.getValue(), candidates));
            } catch (Exception | LinkageError | StackOverflowError e) {
                // one failing plant must not stop the rest
                failures++;
                LoamAndVessel.LOGGER.debug("Growth index skipped {}", plantEntry.getKey(), e);
            }
        }
        LoamAndVessel.LOGGER.info("Growth index: {} plants in {} ms{}", entries.size(),
                (System.nanoTime() - started) / 1_000_000,
                failures > 0 ? " (" + failures + " skipped, see debug log)" : "");
        // Copied into an immutable list so cached callers cannot change it.
        return List.copyOf(entries);
    }

    private static GrowthEntry buildEntry(ServerLevel level, PotBlockEntity.Simulator sim,
            BlockState plant, List<Item> plantItems, List<Item> candidates) {
        // Must come first: the growsOn, harvest, tapping and growthTicks calls below all act on
        // the plant set here.
        sim.setPlant(plant);

        // 2. Substrate: test growth with none, then each candidate on its own.
        boolean needsSubstrate = !sim.growsOn(null);
        List<Item> substrates = new ArrayList<>();
        // A plant that grows with no substrate skips candidate testing and keeps an empty
        // substrate list.
        if (needsSubstrate) {
            for (Item candidate : candidates) {
                if (sim.growsOn(PotBlockEntity.substrateFor(new ItemStack(candidate)))) {
                    substrates.add(candidate);
                }
            }
        }
        // Stage dirt as the substrate for the runs below.
        sim.growsOn(Blocks.DIRT.defaultBlockState());

        // 3. Conditions. NORMAL is always stored; any other condition with a
        // tool only when its set of dropped items differs from NORMAL's.
        List<GrowthEntry.ConditionYield> yields = new ArrayList<>();
        // Stays null until NORMAL runs. A condition compared before that would never match and
        // would always be stored.
        Set<Item> normalItems = null;
        for (GrowthCondition condition : GrowthCondition.values()) {
            ItemStack tool = condition.tool(level.registryAccess());
            // Only conditions with no tool are skipped, such as KNIFE when the knife tag is empty.
            // NORMAL runs with its deliberate empty tool.
            if (condition != GrowthCondition.NORMAL && tool.isEmpty()) continue;
            List<GrowthEntry.DropRange> drops = rollRanges(sim, tool);
            Set<Item> items = new LinkedHashSet<>();
            for (GrowthEntry.DropRange drop : drops) items.add(drop.item());
            if (condition == GrowthCondition.NORMAL) {
                normalItems = items;
                yields.add(new GrowthEntry.ConditionYield(condition, drops));
            } else if (!items.equals(normalItems)) {
                yields.add(new GrowthEntry.ConditionYield(condition, drops));
            }
        }

        // 4. Tapping.
        PotBlockEntity.TapInfo tapInfo = sim.tapping();
        // A missing fallback is stored as AIR, which is what hasTapFallback tests for and what the
        // codec can encode.
        GrowthEntry.Tap tap = tapInfo == null ? null
                : new GrowthEntry.Tap(tapInfo.cauldron(),
                        tapInfo.fallbackItem() != null ? tapInfo.fallbackItem() : Items.AIR,
                        tapInfo.rate());

        // Growth ticks are read after the harvest runs with dirt staged as the substrate.
        return new GrowthEntry(List.copyOf(plantItems), List.copyOf(substrates), needsSubstrate,
                List.copyOf(yields), sim.growthTicks(), tap, plant.is(ModTags.Blocks.CATEGORY_TREE));
    }

    /** Runs the harvest ROLLS times with fixed seeds and takes per-item min/max totals. */
    private static List<GrowthEntry.DropRange> rollRanges(PotBlockEntity.Simulator sim,
            ItemStack tool) {
        // Only the keys of this map are used later, as the ordered list of every item seen in any
        // roll.
        Map<Item, int[]> ranges = new LinkedHashMap<>();
        List<Map<Item, Integer>> perRoll = new ArrayList<>(ROLLS);
        for (int roll = 0; roll < ROLLS; roll++) {
            Map<Item, Integer> totals = new LinkedHashMap<>();
            // Each roll gets its own copy of the tool, so whatever the harvest does to the stack
            // does not carry into the next roll.
            for (ItemStack stack : sim.harvest(tool.copy(), ROLL_SEED_BASE + roll)) {
                if (stack.isEmpty()) continue;
                // Several stacks of the same item in one harvest are summed into one total.
                totals.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
            perRoll.add(totals);
            for (Item item : totals.keySet()) {
                ranges.putIfAbsent(item, new int[]{Integer.MAX_VALUE, 0});
            }
        }
        List<GrowthEntry.DropRange> out = new ArrayList<>();
        for (Map.Entry<Item, int[]> range : ranges.entrySet()) {
            // A roll that lacks the item counts as 0. For example, 2 wheat in 11 rolls and none in
            // 1 gives min 0, max 2.
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (Map<Item, Integer> totals : perRoll) {
                int count = totals.getOrDefault(range.getKey(), 0);
                min = Math.min(min, count);
                max = Math.max(max, count);
            }
            out.add(new GrowthEntry.DropRange(range.getKey(), min, max));
        }
        return out;
    }
}
