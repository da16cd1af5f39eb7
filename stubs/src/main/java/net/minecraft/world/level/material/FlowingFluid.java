// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form (water, lava).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final Supplier<FlowingFluid> source;
    private final Supplier<BlockState> block;
    private final int tickDelay;

    FlowingFluid(boolean isSource, Supplier<FlowingFluid> source, Supplier<BlockState> block, int tickDelay) {
        super(isSource ? 8 : 7, isSource);
        this.source = source;
        this.block = block;
        this.tickDelay = tickDelay;
    }

    /**
     * Ignores falling and gives the plain source state; Minecraft also sets the FALLING property
     * on the state it returns.
     */
    public FluidState getSource(boolean falling) { return source.get().defaultFluidState(); }

    @Override
    public boolean isSame(Fluid other) {
        return other instanceof FlowingFluid f && f.source.get() == source.get();
    }

    @Override
    public int getTickDelay(LevelReader level) { return tickDelay; }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return block.get();
    }
}
