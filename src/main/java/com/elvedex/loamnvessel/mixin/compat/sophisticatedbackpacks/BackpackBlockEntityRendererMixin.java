/*
 * Draws a pack pot on placed backpacks. After the backpack block-entity renderer finishes, the
 * upgrade items are read from the backpack's render info and handed to PackPotRenderer.renderFirst
 * with the same pose stack, buffers, light and overlay. @Pseudo lets the mixin load even when the
 * target class is absent.
 */
package com.elvedex.loamnvessel.mixin.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.client.PackPotRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackBlockEntityRenderer")
public abstract class BackpackBlockEntityRendererMixin {

    /** Draws the pack pot after the placed backpack has rendered. */
    @Inject(method = "render(Lnet/p3pp3rf1y/sophisticatedbackpacks/backpack/BackpackBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            at = @At("TAIL"), remap = false)
    private void loamnvessel$renderPackPot(BackpackBlockEntity be, float partialTick,
                                           PoseStack poseStack, MultiBufferSource buffers,
                                           int light, int overlay, CallbackInfo ci) {
        // Any exception from the lookups or the drawing is swallowed. Because this runs at TAIL,
        // the backpack is already drawn, and only the pot is lost for that frame.
        try {
            var upgrades = be.getBackpackWrapper().getRenderInfo().getUpgradeItems();
            // The whole upgrade list is passed, and renderFirst decides what gets drawn from it.
            PackPotRenderer.renderFirst(upgrades, poseStack, buffers, light, overlay);
        } catch (Exception ignored) {
            // Defensive — never break backpack rendering from our additive pass.
        }
    }
}
