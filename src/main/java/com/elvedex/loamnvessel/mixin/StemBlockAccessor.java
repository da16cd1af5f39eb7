package com.elvedex.loamnvessel.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StemBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the stem's registry-key pair: the gourd it grows ({@code fruit}) and its attached form
 * ({@code attachedStem}).
 */
@Mixin(StemBlock.class)
public interface StemBlockAccessor {
    /**
     * These are registry keys, not blocks, so they must be looked up in the block registry before
     * use.
     */
    @Accessor("fruit")
    ResourceKey<Block> loamnvessel$getFruit();

    @Accessor("attachedStem")
    ResourceKey<Block> loamnvessel$getAttachedStem();
}
