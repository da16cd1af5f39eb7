package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.compat.spinning.SpinningReflection;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * A Spinning chatelaine hanging from the current pose: its chain, and below it the thimble, needle
 * case and shears swinging side by side. The four blocks are read off the stack through
 * {@link SpinningReflection}.
 */
public final class ChatelaineDecorRenderer {
    private ChatelaineDecorRenderer() {}

    /** Chain length and the size of each hanging piece, in block units. */
    private static final float CHAIN = 0.25F;
    private static final float PIECE = 0.12F;

    /** @return false when Spinning's blocks could not be read, so nothing was drawn. */
    public static boolean render(ItemStack stack, float time, PoseStack poseStack,
                                 MultiBufferSource buffer, int light) {
        Block[] blocks = SpinningReflection.chatelaineBlocks(stack);
        if (blocks == null) return false;
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        // The chain is a thin column hanging straight down from the origin.
        poseStack.pushPose();
        poseStack.scale(0.0625F, CHAIN, 0.0625F);
        poseStack.translate(-0.5, -1.0, -0.5);
        dispatcher.renderSingleBlock(blocks[0].defaultBlockState(), poseStack, buffer, light, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
        // Thimble, needle case and shears hang left to right from the chain's end, each swinging
        // up to 6 degrees, out of step with the others.
        for (int i = 1; i < blocks.length; i++) {
            poseStack.pushPose();
            poseStack.translate((i - 2) * PIECE, -CHAIN, 0.0);
            poseStack.mulPose(Axis.ZP.rotationDegrees(6.0F * (float) Math.sin(time * 0.1F + i)));
            poseStack.scale(PIECE, PIECE, PIECE);
            poseStack.translate(-0.5, -1.0, -0.5);
            dispatcher.renderSingleBlock(blocks[i].defaultBlockState(), poseStack, buffer, light, OverlayTexture.NO_OVERLAY);
            poseStack.popPose();
        }
        return true;
    }
}
