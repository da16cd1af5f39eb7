// Stand-in for Minecraft's Fluid: a fluid type with its default state and the block it places.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultState;

    protected Fluid(int amount, boolean source) {
        this.defaultState = new FluidState(this, amount, source);
    }

    public final FluidState defaultFluidState() { return defaultState; }

    public boolean isSame(Fluid other) { return other == this; }

    public int getTickDelay(LevelReader level) { return 5; }

    /** The block a state of this fluid stands for when placed in the world (water, lava, or air). */
    protected abstract BlockState createLegacyBlock(FluidState state);

    protected boolean isEmpty() { return false; }
}
