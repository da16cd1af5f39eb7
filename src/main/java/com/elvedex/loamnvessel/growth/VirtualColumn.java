package com.elvedex.loamnvessel.growth;

import com.elvedex.loamnvessel.tag.ModTags;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.Fluids;

/**
 * A stand-in {@link LevelReader} made of a few fixed blocks, so a plant can be
 * asked whether it survives without looking at the real world.
 */
public final class VirtualColumn {

    /**
     * The test column sits at heights 127 to 129: farmland below this position, the plant's halves
     * at and above it.
     */
    public static final BlockPos ORIGIN = new BlockPos(0, 128, 0);
    /**
     * Keyed by the upper-half state only, so the first answer for a state is reused whatever level
     * later calls pass in.
     */
    private static final Map<BlockState, Boolean> UPPER_HALF_CACHE = new HashMap<>();
    /** Keyed by the plant state, like {@link #UPPER_HALF_CACHE}. */
    private static final Map<BlockState, Boolean> HANGING_CACHE = new HashMap<>();

    private VirtualColumn() {
    }

    /**
     * A view that answers block and fluid states from {@code blocks} (air
     * elsewhere), reports full light and no block entities, and passes every
     * other call on to {@code level}.
     */
    public static LevelReader of(LevelReader level, Map<BlockPos, BlockState> blocks) {
        // Calls are matched by method name and argument count; an overload that fails its check
        // leaves the switch and goes on to the default method or to the real level.
        InvocationHandler handler = (proxy, method, args) -> {
            // A proxy receives null args for a call without arguments.
            int count = args == null ? 0 : args.length;
            switch (method.getName()) {
                case "getBlockState" -> {
                    // Positions not in the map read as air.
                    if (count == 1 && args[0] instanceof BlockPos pos)
                        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
                }
                case "getFluidState" -> {
                    if (count == 1 && args[0] instanceof BlockPos pos) {
                        BlockState state = blocks.get(pos);
                        // An unmapped position has no fluid, matching the air it reads as.
                        return state != null ? state.getFluidState() : Fluids.EMPTY.defaultFluidState();
                    }
                }
                case "getBlockEntity" -> {
                    // No position has a block entity.
                    if (count == 1) return null;
                }
                case "getBrightness", "getMaxLocalRawBrightness" -> {
                    return 15; // fully lit
                }
                case "getRawBrightness" -> {
                    int skyDarken = 0;
                    // The second argument is taken as the sky darkening: a darkening of 4 gives
                    // 11, and anything past 15 gives 0.
                    if (count >= 2 && args[1] instanceof Integer i) skyDarken = i;
                    return Math.max(0, 15 - skyDarken);
                }
                case "getChunk" -> {
                    // Callers never get a chunk from this view.
                    return null;
                }
                case "hasChunk", "hasChunkAt" -> {
                    // Every chunk is reported loaded, so loaded-area checks pass.
                    return true;
                }
            }
            // Default methods run on the proxy itself, so a default helper that reads blocks sees
            // the column rather than the real world.
            if (method.isDefault())
                return InvocationHandler.invokeDefault(proxy, method, args);
            // Any method not handled above goes to the real level.
            return method.invoke(level, args);
        };
        return (LevelReader) Proxy.newProxyInstance(
                LevelReader.class.getClassLoader(),
                new Class<?>[]{LevelReader.class},
                handler);
    }

    /**
     * Where the plant's substrate sits: for a #wood_mounted plant (cocoa) the log it hangs from,
     * on the side it faces; for any other plant the block below it.
     */
    public static BlockPos substratePos(BlockState plant) {
        return plant.is(ModTags.Blocks.WOOD_MOUNTED)
                ? ORIGIN.relative(plant.getValue(BlockStateProperties.HORIZONTAL_FACING)) : ORIGIN.below();
    }

    /**
     * Whether the upper half of a double plant can stand on its lower half,
     * planted on farmland. Results are cached per state; a check that fails
     * counts as yes.
     */
    public static boolean upperHalfExists(LevelReader level, BlockState plant) {
        // Not a double plant: false, and nothing is cached.
        if (!plant.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) return false;
        BlockState plantLower = plant.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        BlockState plantUpper = plant.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
        // Both halves of one plant map to the same key, since the key is always the upper state.
        Boolean answer = UPPER_HALF_CACHE.get(plantUpper);
        if (answer != null) return answer;
        boolean survives;
        try {
            Map<BlockPos, BlockState> column = new HashMap<>();
            column.put(ORIGIN.below(), Blocks.FARMLAND.defaultBlockState());
            column.put(ORIGIN, plantLower);
            column.put(ORIGIN.above(), plantUpper);
            // Survival is asked of the upper half at its own spot, over its lower half and the
            // farmland.
            survives = plantUpper.canSurvive(of(level, column), ORIGIN.above());
        } catch (Exception e) {
            survives = true; // assume it exists when the check cannot run on the proxy
        }
        // A failed check is cached as true too, so it is never retried.
        UPPER_HALF_CACHE.put(plantUpper, survives);
        return survives;
    }

    /**
     * Whether the plant hangs from a block above it rather than standing on farmland below it.
     * Results are cached per state; a check that fails counts as no.
     */
    public static boolean hangsFromAbove(LevelReader level, BlockState plant) {
        return HANGING_CACHE.computeIfAbsent(plant, p -> {
            try {
                return !p.canSurvive(of(level, Map.of(ORIGIN.below(), Blocks.FARMLAND.defaultBlockState(), ORIGIN, p)), ORIGIN)
                        && p.canSurvive(of(level, Map.of(ORIGIN.above(), Blocks.STONE.defaultBlockState(), ORIGIN, p)), ORIGIN);
            } catch (Exception e) {
                return false;
            }
        });
    }
}
