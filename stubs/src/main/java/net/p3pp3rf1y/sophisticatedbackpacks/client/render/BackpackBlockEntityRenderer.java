// Stand-in for Sophisticated Backpacks' BackpackBlockEntityRenderer: draws a placed backpack (its block model).
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;

public class BackpackBlockEntityRenderer implements BlockEntityRenderer<BackpackBlockEntity> {
    @Override
    public void render(BackpackBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(be.getBlockState(), poseStack, buffer, light, overlay);
    }
}
