// Stand-in for Minecraft's FluidState: a fluid type, its amount, and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a fixed amount and source flag; Minecraft's fluid states instead carry level and falling
 * properties.
 */
public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;

    FluidState(Fluid type, int amount, boolean source) {
        this.type = type;
        this.amount = amount;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public boolean isSource() { return source; }

    public boolean isEmpty() { return type.isEmpty(); }

    public boolean is(Fluid fluid) { return type == fluid; }

    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }

    @Override
    public String toString() { return type + (source ? "[source]" : "[" + amount + "]"); }
}
