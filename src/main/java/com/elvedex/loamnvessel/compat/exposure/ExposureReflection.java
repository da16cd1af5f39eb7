package com.elvedex.loamnvessel.compat.exposure;

import com.elvedex.loamnvessel.LoamAndVessel;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * Reflective bridge to Exposure's {@code PhotographItem}. No compile-time dependency on Exposure;
 * resolved lazily on first use from the photograph item's classloader. A single lookup failure
 * flips the whole bridge to broken, after which every query answers null or false.
 */
public final class ExposureReflection {

    /**
     * Written last in resolve, after the Method fields. A thread that reads it as true through
     * this volatile field also sees those fields assigned.
     */
    private static volatile boolean resolved;
    private static volatile boolean broken;

    private static Method getFrame;
    private static Method frameIdentifier;
    private static Method identifierIsEmpty;

    private ExposureReflection() {}

    /**
     * Synchronized, with a re-check, so only one thread does the lookup. Passing false to forName
     * loads the classes without initializing them.
     */
    private static synchronized void resolve(Object photographItem) {
        if (resolved) return;
        try {
            ClassLoader cl = photographItem.getClass().getClassLoader();
            Class<?> itemCls = Class.forName("io.github.mortuusars.exposure.world.item.PhotographItem", false, cl);
            Class<?> frameCls = Class.forName("io.github.mortuusars.exposure.world.camera.frame.Frame", false, cl);
            Class<?> idCls = Class.forName("io.github.mortuusars.exposure.world.level.storage.ExposureIdentifier", false, cl);

            getFrame = itemCls.getMethod("getFrame", ItemStack.class);
            frameIdentifier = frameCls.getMethod("identifier");
            identifierIsEmpty = idCls.getMethod("isEmpty");
        } catch (Throwable t) {
            broken = true;
            LoamAndVessel.LOGGER.warn("Exposure photograph inlays disabled: this Exposure version is not compatible ({})", t.toString());
        }
        // Set even after a failure, so a failing lookup happens and is logged only once.
        resolved = true;
    }

    /** The {@code Frame} carried by the photograph stack, or null. */
    @Nullable
    public static Object frameOf(Object photographItem, ItemStack stack) {
        if (!resolved) resolve(photographItem);
        if (broken) return null;
        try {
            return getFrame.invoke(photographItem, stack);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The frame's {@code ExposureIdentifier}, or null. */
    @Nullable
    public static Object identifierOf(Object frame) {
        // Does not resolve on its own. Before frameOf has run, the Method is null, invoke throws,
        // and the catch answers null.
        if (broken || frame == null) return null;
        try {
            return frameIdentifier.invoke(frame);
        } catch (Throwable t) {
            return null;
        }
    }

    /** True when the photograph has a developed exposure (its identifier is non-empty). */
    public static boolean isDeveloped(Object photographItem, ItemStack stack) {
        Object id = identifierOf(frameOf(photographItem, stack));
        if (id == null) return false;
        try {
            // A non-boolean result fails the unboxing cast, and that failure also answers false.
            return !(boolean) identifierIsEmpty.invoke(id);
        } catch (Throwable t) {
            return false;
        }
    }
}
