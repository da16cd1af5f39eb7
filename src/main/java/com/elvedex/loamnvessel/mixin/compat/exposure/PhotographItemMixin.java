package com.elvedex.loamnvessel.mixin.compat.exposure;

import com.elvedex.loamnvessel.compat.exposure.ExposureReflection;
import com.elvedex.loamnvessel.inlay.InlayPhotograph;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes Exposure's {@code PhotographItem} an {@link InlayPhotograph}. The target is named as a string
 * rather than a class literal, and its state is read through {@link ExposureReflection}, so no
 * Exposure types enter this file's declarations.
 */
@Mixin(targets = "io.github.mortuusars.exposure.world.item.PhotographItem", remap = false)
public abstract class PhotographItemMixin implements InlayPhotograph {
    // No members shadowed -- reads go through reflection.
    @Override
    public boolean loamnvessel$isDevelopedPhotograph(ItemStack stack) {
        // The item instance and the stack are passed on, so ExposureReflection reads the
        // photograph's state without Exposure types appearing here.
        return ExposureReflection.isDeveloped(this, stack);
    }

    @Override
    public Object loamnvessel$photographFrame(ItemStack stack) {
        // Returns Object so that Exposure's frame type stays out of this class's signatures.
        return ExposureReflection.frameOf(this, stack);
    }
}
