// Stand-in for Minecraft's CustomHeadLayer: the item a living entity wears in its head slot, drawn on its head through the
// item renderer in the head display context.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CustomHeadLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public CustomHeadLayer(LivingEntityRenderer<T, M> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack worn = entity.getItemBySlot(EquipmentSlot.HEAD);
        if (worn.isEmpty()) return;
        poseStack.pushPose();
        // Onto the wearer's head, at a humanoid's neck.
        poseStack.translate(0f, 1.5f, 0f);
        Minecraft.getInstance().getItemRenderer().renderStatic(worn, ItemDisplayContext.HEAD, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, buffer, entity.level(), 0);
        poseStack.popPose();
    }
}
