package com.elvedex.loamnvessel.mixin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChorusFlowerBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Public accessor for the chorus flower's private {@code plant} field, the plant block it is paired
 * with.
 */
@Mixin(ChorusFlowerBlock.class)
public interface ChorusFlowerBlockAccessor {
    /**
     * The string must match ChorusFlowerBlock's field name, or the accessor cannot be applied.
     */
    @Accessor("plant")
    Block loamnvessel$getPlant();
}
