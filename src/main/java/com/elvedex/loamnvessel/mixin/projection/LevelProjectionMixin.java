/*
 * Hooks three Level methods so Projection can intercept them: block reads may be swapped for a
 * pot's projected state, and setBlock and destroyBlock may be answered by Projection before the
 * level changes anything.
 */
package com.elvedex.loamnvessel.mixin.projection;

import com.elvedex.loamnvessel.projection.Projection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Routes block reads, block writes and block destruction on a level through {@link Projection}.
 */
@Mixin(Level.class)
abstract class LevelProjectionMixin {

    /**
     * Runs at RETURN so the real state is already computed and can be handed to Projection.
     */
    @Inject(method = "getBlockState", at = @At("RETURN"), cancellable = true)
    private void loamnvessel$project(BlockPos pos, CallbackInfoReturnable<BlockState> cir) {
        BlockState real = cir.getReturnValue();
        BlockState shown = Projection.project((Level) (Object) this, pos, real);
        // Identity comparison: the return value is replaced only when Projection returns a
        // different state object.
        if (shown != real) cir.setReturnValue(shown);
    }

    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"), cancellable = true)
    private void loamnvessel$write(BlockPos pos, BlockState next, int flags, int recursionLeft,
                                   CallbackInfoReturnable<Boolean> cir) {
        // A present Optional sets the return value, which on this cancellable callback also
        // cancels setBlock, leaving the level untouched; an empty one lets the normal write run.
        Projection.write((Level) (Object) this, pos, next, false).ifPresent(cir::setReturnValue);
    }

    @Inject(method = "destroyBlock(Lnet/minecraft/core/BlockPos;ZLnet/minecraft/world/entity/Entity;I)Z",
            at = @At("HEAD"), cancellable = true)
    private void loamnvessel$destroy(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft,
                                     CallbackInfoReturnable<Boolean> cir) {
        // Destruction is routed as a write of air, with dropBlock passed through as the drop flag.
        Projection.write((Level) (Object) this, pos, Blocks.AIR.defaultBlockState(), dropBlock)
                .ifPresent(cir::setReturnValue);
    }
}
