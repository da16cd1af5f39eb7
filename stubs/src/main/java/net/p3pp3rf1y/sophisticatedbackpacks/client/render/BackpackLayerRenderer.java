// Stand-in for Sophisticated Backpacks' BackpackLayerRenderer: the backpack a mob wears in its chest slot, drawn on its back
// through the backpack item's renderer.
package net.p3pp3rf1y.sophisticatedbackpacks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public class BackpackLayerRenderer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public BackpackLayerRenderer(LivingEntityRenderer<T, M> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack backpack = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (backpack.getItem() instanceof BackpackItem) renderBackpack(getParentModel(), entity, poseStack, buffer, packedLight, backpack, false);
    }

    /**
     * This stub ignores wearsArmor and parentModel and always uses one offset, unlike the mod,
     * which moves the backpack further out when the wearer has armor.
     */
    public static void renderBackpack(EntityModel<?> parentModel, LivingEntity livingEntity, PoseStack poseStack, MultiBufferSource buffer,
                                      int packedLight, ItemStack backpack, boolean wearsArmor) {
        poseStack.pushPose();
        // Onto the wearer's back, at chest height.
        poseStack.translate(0f, 1f, 0.4f);
        Minecraft.getInstance().getItemRenderer().renderStatic(backpack, ItemDisplayContext.NONE, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, buffer, livingEntity.level(), 0);
        poseStack.popPose();
    }
}
