/*
 * Draws a pot's decor stack as floating copies above it, one per slot, up to FloatingCandles.MAX.
 * Each frame, the pot's lift is interpolated between its last two ticks. That lift and the game
 * time plus partial tick go to FloatingCandles.base, which places every slot. Each copy is scaled
 * down inside its own pose. It is then drawn either as a block state whose lit value follows the
 * pot or as a fixed-context item.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.decor.DecorAnim;
import com.elvedex.loamnvessel.decor.FloatingCandles;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Draws up to four copies of the pot's decor item floating above it, each at the slot position
 * given by {@link FloatingCandles#base}, lifted by the pot's decor animation.
 *
 * <p>Candle items are drawn as a one-candle {@link CandleBlock} lit to match the pot. Other block
 * items with a {@code LIT} property are drawn as that block, lit to match; everything else is drawn
 * as a plain item.
 */
public final class FloatingDecorRenderer {
    private FloatingDecorRenderer() {}

    public static void render(
            PotBlockEntity pot,
            ItemStack stack,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // Game time and the item model lookup both need the level, so nothing is drawn without
        // one.
        if (pot.getLevel() == null) return;

        // Items beyond the cap are not drawn. A stack of 2 gives two slots, and count also goes to
        // base, so the layout depends on how many are shown.
        int count = Math.min(stack.getCount(), FloatingCandles.MAX);
        float lift = DecorAnim.lerp(partialTick, pot.decorAnim.liftO, pot.decorAnim.lift);
        // Adding the partial tick makes time advance smoothly between ticks instead of in
        // whole-tick steps.
        float time = pot.getLevel().getGameTime() + partialTick;
        boolean lit = pot.isCandleLit();

        for (int slot = 0; slot < count; slot++) {
            float[] slotPosition = FloatingCandles.base(pot.getShape(), slot, count, time, lift);

            // The popPose at the end of the loop undoes this slot's translate and scale, so
            // offsets never build up across slots.
            poseStack.pushPose();
            poseStack.translate(slotPosition[0], slotPosition[1], slotPosition[2]);
            poseStack.scale(0.6f, 0.6f, 0.6f);

            // The candle count is forced to 1, so each slot shows a single candle whatever the
            // default count.
            if (stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof CandleBlock) {
                BlockState candle = blockItem.getBlock().defaultBlockState()
                        .setValue(CandleBlock.CANDLES, 1)
                        .setValue(CandleBlock.LIT, lit);
                // Block models span 0 to 1 from their corner, so this shift centres the block
                // horizontally on the slot point.
                poseStack.translate(-0.5, 0.0, -0.5);
                Minecraft.getInstance().getBlockRenderer()
                        .renderSingleBlock(candle, poseStack, bufferSource, packedLight, packedOverlay);
            } else if (stack.getItem() instanceof BlockItem blockItem
                    && blockItem.getBlock().defaultBlockState().hasProperty(BlockStateProperties.LIT)
                    && !Minecraft.getInstance().getItemRenderer().getModel(stack, pot.getLevel(), null, 0).isCustomRenderer()) {
                BlockState block = blockItem.getBlock().defaultBlockState()
                        .setValue(BlockStateProperties.LIT, lit);
                poseStack.translate(-0.5, 0.0, -0.5);
                Minecraft.getInstance().getBlockRenderer()
                        .renderSingleBlock(block, poseStack, bufferSource, packedLight, packedOverlay);
            } else {
                poseStack.translate(0.0, 0.5, 0.0);
                // One item is drawn per slot, with the slot index passed as the seed.
                Minecraft.getInstance().getItemRenderer().renderStatic(
                        stack.copyWithCount(1),
                        ItemDisplayContext.FIXED,
                        packedLight,
                        packedOverlay,
                        poseStack,
                        bufferSource,
                        pot.getLevel(),
                        slot
                );
            }
            poseStack.popPose();
        }
    }
}
