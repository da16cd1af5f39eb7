// Stand-in for Sophisticated Backpacks' BackpackItemStackRenderer: draws a backpack item (the backpack block's model).
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;

public class BackpackItemStackRenderer extends BlockEntityWithoutLevelRenderer {
    public BackpackItemStackRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer,
                             int light, int overlay) {
        // The given stack is ignored in this stub, so every backpack item is drawn as the backpack
        // block's default state, unlike the mod's renderer, which draws the given stack's own
        // model.
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(SophisticatedBackpacks.BACKPACK.defaultBlockState(), poseStack,
                buffer, light, overlay);
    }
}
