package com.elvedex.loamnvessel.holiday;

import com.elvedex.loamnvessel.Config;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Pumpkins shown as jack-o'-lanterns during Halloween.
 */
public final class HalloweenForms {

    private HalloweenForms() {}

    /**
     * The state to display: the lit form during Halloween, otherwise unchanged.
     */
    public static BlockState display(BlockState beheld) {
        // Outside Halloween the same state is returned.
        if (!Holiday.isActive(Holiday.HALLOWEEN)) return beheld;
        return grinning(beheld);
    }

    /** A carved pumpkin or pumpkin as a jack-o'-lantern, keeping the facing of a carved one. */
    public static BlockState grinning(BlockState state) {
        // Only a carved pumpkin has a facing to copy; a plain pumpkin gets the lantern's default
        // facing.
        if (state.is(Blocks.CARVED_PUMPKIN))
            return Blocks.JACK_O_LANTERN.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING,
                            state.getValue(BlockStateProperties.HORIZONTAL_FACING));
        if (state.is(Blocks.PUMPKIN))
            return Blocks.JACK_O_LANTERN.defaultBlockState();
        // Any other block is returned unchanged.
        return state;
    }

    /** Whether pumpkins in the world should grin: Halloween and the config allows it. */
    public static boolean worldGrinsActive() {
        // True is passed as the fallback for the config key.
        return Holiday.isActive(Holiday.HALLOWEEN)
                && Config.get(Config.WORLD_PUMPKIN_GRINS, true);
    }
}
