package com.elvedex.loamnvessel.packpot;

import com.elvedex.loamnvessel.growth.ClientGrowthIndex;
import com.elvedex.loamnvessel.growth.GrowthEntry;
import com.elvedex.loamnvessel.growth.GrowthIndex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The {@link GrowthIndex} plants a pack pot may grow: non-tree plants that need a substrate, can stand
 * on solid ground and are only one block tall.
 */
public final class PackPotPlants {
    // Memos for the last index seen; rebuilt only when a different index list instance is passed.
    private static List<GrowthEntry> lastIndex;
    /**
     * Empty until the first rebuild. hints starts empty too, and the two are always replaced
     * together.
     */
    private static Set<Item> eligible = Set.of();
    private static List<ItemStack> hints = List.of();

    private PackPotPlants() {}

    /** The active growth index: server-side for a server level (or a server-side call with no level),
     *  otherwise the client-synced copy. May be null when no index is available. */
    @Nullable
    public static List<GrowthEntry> index(@Nullable Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return GrowthIndex.get(serverLevel);
        }
        // A null level on the server side uses the overworld's index. Before a server exists this
        // gives null.
        if (level == null && EffectiveSide.get().isServer()) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            return server != null ? GrowthIndex.get(server.overworld()) : null;
        }
        return ClientGrowthIndex.current();
    }

    /** The plant items the pot can grow for {@code index}; empty for a null index. */
    public static synchronized Set<Item> eligible(@Nullable List<GrowthEntry> index) {
        if (index == null) {
            return Set.of();
        }
        // Identity comparison: an equal but newly built list still triggers a rebuild, while a
        // list changed in place is not noticed.
        if (index != lastIndex) {
            rebuild(index);
        }
        return eligible;
    }

    /** The eligible plants as stacks, sorted by item registry id. */
    public static synchronized List<ItemStack> hints(@Nullable List<GrowthEntry> index) {
        // Both methods lock the class, so callers never see eligible from one index and hints from
        // another.
        eligible(index); // forces rebuild if needed; hints is updated alongside
        return hints;
    }

    /** Whether {@code level}'s active index would let a pack pot grow {@code stack}. Without an index the
     *  server rejects everything, while the client accepts everything. */
    public static boolean accepts(@Nullable Level level, ItemStack stack) {
        // An empty stack is never accepted, with or without an index.
        if (stack.isEmpty()) {
            return false;
        }
        List<GrowthEntry> index = index(level);
        if (index == null) {
            // With no index the server refuses and the client accepts, so the client doesn't block
            // the item before its index has synced.
            return !EffectiveSide.get().isServer();
        }
        return eligible(index).contains(stack.getItem());
    }

    private static void rebuild(List<GrowthEntry> index) {
        // LinkedHashSet drops items listed by several entries and keeps the order they were first
        // seen.
        Set<Item> items = new LinkedHashSet<>();
        for (GrowthEntry e : index) {
            // Trees, and plants that need no substrate, are never eligible.
            if (e.tree() || !e.needsSubstrate()) {
                continue;
            }
            if (!growsOnSolidGround(e)) {
                continue;
            }
            for (Item candidate : e.plantItems()) {
                if (isTwoHigh(candidate)) {
                    continue;
                }
                items.add(candidate);
            }
        }
        List<Item> ordered = new ArrayList<>(items);
        // Sorting by numeric registry id gives the same order for the same registry contents.
        ordered.sort((a, b) -> Integer.compare(BuiltInRegistries.ITEM.getId(a), BuiltInRegistries.ITEM.getId(b)));
        List<ItemStack> stacks = new ArrayList<>(ordered.size());
        for (Item item : ordered) {
            stacks.add(new ItemStack(item));
        }
        // Immutable copies, so callers can't alter the memo. lastIndex is set last: if the loop
        // throws, the next call rebuilds.
        eligible = Set.copyOf(items);
        hints = List.copyOf(stacks);
        lastIndex = index;
    }

    /** True when any of the entry's substrates is a block item whose default state holds no fluid. */
    private static boolean growsOnSolidGround(GrowthEntry entry) {
        for (Item sub : entry.substrates()) {
            // Substrates that aren't block items, or whose default state holds a fluid, don't
            // count.
            if (sub instanceof BlockItem bi && bi.getBlock().defaultBlockState().getFluidState().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Two-tall plants (those with a double-block-half property) are excluded from the pot. */
    private static boolean isTwoHigh(Item item) {
        // Items that aren't BlockItems are never treated as two high.
        return item instanceof BlockItem bi
            && bi.getBlock().defaultBlockState().hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF);
    }
}
