/*
 * Brackets each worn-backpack render with PackPotRenderer.setWearer calls. HEAD stores the wearing
 * entity, and RETURN resets it to null, so code running during renderBackpack can find the wearer.
 * Both handlers are static to match the target method, and they share only the state held in
 * PackPotRenderer.
 */
package com.elvedex.loamnvessel.mixin.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.client.PackPotRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records the {@link LivingEntity} wearing the backpack for the duration of {@code renderBackpack},
 * since the backpack ItemStack alone doesn't carry the wearer.
 */
@Pseudo
@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackLayerRenderer")
public abstract class BackpackLayerRendererMixin {

    /**
     * HEAD runs before any of renderBackpack's own code, so the wearer is in place before any
     * drawing starts.
     */
    @Inject(method = "renderBackpack", at = @At("HEAD"), remap = false)
    private static void loamnvessel$rememberWearer(EntityModel<?> parentModel, LivingEntity wearer,
                                                   PoseStack poseStack, MultiBufferSource buffer,
                                                   int packedLight, ItemStack backpack,
                                                   boolean wearsChestplate, CallbackInfo ci) {
        PackPotRenderer.setWearer(wearer);
    }

    /**
     * RETURN matches every normal return of the method. A throw inside renderBackpack skips it,
     * and the wearer then stays set until the next HEAD overwrites it.
     */
    @Inject(method = "renderBackpack", at = @At("RETURN"), remap = false)
    private static void loamnvessel$forgetWearer(EntityModel<?> parentModel, LivingEntity wearer,
                                                 PoseStack poseStack, MultiBufferSource buffer,
                                                 int packedLight, ItemStack backpack,
                                                 boolean wearsChestplate, CallbackInfo ci) {
        // Resetting to null keeps the stored wearer limited to the entity whose backpack is being
        // drawn right now.
        PackPotRenderer.setWearer(null);
    }
}
