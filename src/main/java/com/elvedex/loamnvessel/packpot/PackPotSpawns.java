package com.elvedex.loamnvessel.packpot;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.configurations.BlockColumnConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Builds partly grown pack pots for spawns, preferring a plant from the local biome's vegetation
 * and falling back to any eligible plant.
 */
public final class PackPotSpawns {

    /**
     * Weak keys let a biome's cached providers drop once the biome object is no longer referenced
     * elsewhere.
     */
    private static final Map<Biome, List<BlockStateProvider>> PROVIDERS = new WeakHashMap<>();

    private PackPotSpawns() {}

    /** A planted pot with random growth progress and color, or {@link ItemStack#EMPTY} when no plant is
     *  eligible or the chosen item yields no plant state. */
    public static ItemStack makePot(ServerLevel level, BlockPos pos, RandomSource random) {
        // An empty set covers both "no index" and "nothing eligible"; both give an empty pot.
        Set<Item> eligible = PackPotPlants.eligible(PackPotPlants.index(level));
        if (eligible.isEmpty()) {
            return ItemStack.EMPTY;
        }
        Item plantItem = pickForBiome(level, pos, random, eligible);
        if (plantItem == null) {
            // No biome candidate — a random eligible plant instead.
            List<Item> all = new ArrayList<>(eligible);
            // Uniform pick over the eligible set, in the set's iteration order.
            plantItem = all.get(random.nextInt(all.size()));
        }
        PotBlockEntity.Simulator sim = new PotBlockEntity.Simulator(level);
        BlockState plant = sim.plantFor(plantItem);
        if (plant == null) {
            return ItemStack.EMPTY;
        }
        sim.setPlant(plant);
        // Clamped to at least 1 tick.
        int duration = Math.max(1, sim.growthTicks());
        // Progress falls in [0, 0.95), so a spawned pot is never fully grown. Example: duration
        // 2400 and progress 0.5 give growth 1200.
        float progress = random.nextFloat() * 0.95f;
        NonNullList<ItemStack> items = NonNullList.withSize(PackPotContents.SIZE, ItemStack.EMPTY);
        items.set(PackPotContents.PLANT, new ItemStack(plantItem));
        items.set(PackPotContents.COLOR, randomColor(random));
        ItemStack pot = new ItemStack(ModItems.PACK_POT.get());
        PackPotContents.write(pot, items);
        // The int cast truncates, so 0.999 * 100 stores 99.
        pot.set(ModComponents.PACK_POT_GROWTH.get(), (int) (progress * duration));
        // The stored plant stage uses the same progress fraction as the growth ticks.
        pot.set(ModComponents.PACK_POT_PLANT.get(), PotBlockEntity.Simulator.stagedState(plant, progress));
        return pot;
    }

    /** A random eligible item among the blocks placed by the biome's vegetation features at {@code pos},
     *  or null when there is none. */
    private static Item pickForBiome(ServerLevel level, BlockPos pos, RandomSource random, Set<Item> eligible) {
        Holder<Biome> holder = level.getBiome(pos);
        List<Item> candidates = new ArrayList<>();
        for (BlockStateProvider provider : providers(holder.value())) {
            BlockState propState;
            try {
                // The provider is sampled at pos with the caller's random, so a provider may give
                // a different state on each call.
                propState = provider.getState(random, pos);
            } catch (Exception e) {
                continue; // a provider that can't be read here is skipped
            }
            // Null and air states never become candidates.
            if (propState == null || propState.isAir()) {
                continue;
            }
            Item propItem = propState.getBlock().asItem();
            if (eligible.contains(propItem)) {
                candidates.add(propItem);
            }
        }
        // A plant placed by several features appears in the list several times, which weights the
        // pick toward it.
        return candidates.isEmpty() ? null : candidates.get(random.nextInt(candidates.size()));
    }

    /** The block-state providers of the simple-block and block-column features in {@code biome}'s
     *  vegetal-decoration step, cached per biome. */
    private static List<BlockStateProvider> providers(Biome biome) {
        // The lock covers only map access; the list is built outside it. Two threads may both
        // build one, and the later put wins.
        synchronized (PROVIDERS) {
            List<BlockStateProvider> cached = PROVIDERS.get(biome);
            if (cached != null) {
                return cached;
            }
        }
        List<BlockStateProvider> out = new ArrayList<>();
        List<HolderSet<PlacedFeature>> steps = biome.getGenerationSettings().features();
        // features() is indexed by decoration-step ordinal. The size check covers biomes that list
        // fewer steps.
        int vegetal = GenerationStep.Decoration.VEGETAL_DECORATION.ordinal();
        if (steps.size() > vegetal) {
            for (Holder<PlacedFeature> placed : steps.get(vegetal)) {
                // Only simple-block and block-column configs yield providers; other feature types
                // add nothing.
                placed.value().feature().value().getFeatures().forEach(configured -> {
                    if (configured.config() instanceof SimpleBlockConfiguration simple) {
                        out.add(simple.toPlace());
                    } else if (configured.config() instanceof BlockColumnConfiguration column
                            && !column.layers().isEmpty()) {
                        // For columns, only the first layer's state is used.
                        out.add(column.layers().get(0).state());
                    }
                });
            }
        }
        // Immutable, since the cached list is handed to every caller for this biome.
        List<BlockStateProvider> result = List.copyOf(out);
        synchronized (PROVIDERS) {
            PROVIDERS.put(biome, result);
        }
        return result;
    }

    /** A random item from the pack-pot colors tag, or empty if the tag is missing or empty. */
    private static ItemStack randomColor(RandomSource random) {
        // A missing tag and an empty tag both give ItemStack.EMPTY, which leaves the color slot
        // empty.
        return BuiltInRegistries.ITEM.getTag(ModTags.Items.PACK_POT_COLORS)
                .flatMap(tag -> tag.getRandomElement(random))
                .map(h -> new ItemStack(h.value()))
                .orElse(ItemStack.EMPTY);
    }
}
