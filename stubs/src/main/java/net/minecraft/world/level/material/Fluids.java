// Stand-in for Minecraft's Fluids: empty, water and lava, each source and flowing.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(0, false) {
        @Override
        protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

        @Override
        protected boolean isEmpty() { return true; }

        @Override
        public String toString() { return "minecraft:empty"; }
    };
    public static final FlowingFluid WATER = new FlowingFluid(true, () -> Fluids.WATER, () -> Blocks.WATER.defaultBlockState(), 5) {
        @Override
        public String toString() { return "minecraft:water"; }
    };
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(false, () -> Fluids.WATER,
            () -> Blocks.WATER.defaultBlockState().setValue(net.minecraft.world.level.block.LiquidBlock.LEVEL, 1), 5) {
        @Override
        public String toString() { return "minecraft:flowing_water"; }
    };
    /**
     * Only lava's source form is defined; Minecraft's Fluids also has FLOWING_LAVA.
     */
    public static final FlowingFluid LAVA = new FlowingFluid(true, () -> Fluids.LAVA, () -> Blocks.LAVA.defaultBlockState(), 30) {
        @Override
        public String toString() { return "minecraft:lava"; }
    };
}
