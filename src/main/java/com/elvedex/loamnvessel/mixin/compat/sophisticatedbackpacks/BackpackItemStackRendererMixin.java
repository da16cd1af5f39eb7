/*
 * Draws a pack pot on backpacks rendered as items. At the end of renderByItem, a wrapper is built
 * from the stack, its render info supplies the upgrade items, and those go to
 * PackPotRenderer.renderFirst with the caller's pose stack, buffers, light and overlay.
 */
package com.elvedex.loamnvessel.mixin.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.client.PackPotRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackItemStackRenderer")
public abstract class BackpackItemStackRendererMixin {

    /** Hooked at renderByItem's TAIL — draws the pack pot after the backpack item has rendered. */
    @Inject(method = "renderByItem", at = @At("TAIL"), remap = false)
    private void loamnvessel$renderPackPot(ItemStack stack, ItemDisplayContext displayContext,
                                           PoseStack poseStack, MultiBufferSource buffer,
                                           int light, int overlay, CallbackInfo ci) {
        try {
            // An item stack has no block entity, so the wrapper built from the stack gives access
            // to the render info.
            var wrapper = BackpackWrapper.fromStack(stack);
            var upgrades = wrapper.getRenderInfo().getUpgradeItems();
            // The display context is not passed on, so the pot is drawn the same way in every
            // context this renderer runs for.
            PackPotRenderer.renderFirst(upgrades, poseStack, buffer, light, overlay);
        } catch (Exception ignored) {
            // Defensive — never break backpack rendering from our additive pass.
        }
    }
}
