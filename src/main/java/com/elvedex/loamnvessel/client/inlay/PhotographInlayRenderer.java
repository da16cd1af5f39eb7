package com.elvedex.loamnvessel.client.inlay;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.inlay.InlayPhotograph;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

/**
 * Draws an inlaid Exposure photograph by reflection. If the Exposure classes
 * or members cannot be resolved, {@link #resolve} logs one warning and the
 * photograph is simply not drawn.
 */
public final class PhotographInlayRenderer {

    /**
     * resolve writes resolved last, after broken and every handle, so a thread that reads it as
     * true also sees those fields.
     */
    private static volatile boolean resolved;
    private static volatile boolean broken;

    private static Method renderedExposures; // ExposureClient.renderedExposures()
    private static Method getOrCreate;       // RenderedExposures.getOrCreate(Frame)
    private static Method imageIsEmpty;      // RenderableImage.isEmpty()
    private static Method getImage;          // RenderableImage.getImage()
    private static Method width, height;     // Image.width() / height()
    private static Method imageRenderer;     // ExposureClient.imageRenderer()
    private static Method render;            // ImageRenderer.render(...)
    private static Object fullCoords;        // RenderCoordinates(0,0,1,1)
    private static Object white;             // Color.WHITE

    private PhotographInlayRenderer() {}

    private static synchronized void resolve(Object frame) {
        // Rechecked under the lock, so only the first caller does the lookup.
        if (resolved) return;
        try {
            // Classes are looked up through the loader that defined the frame's class.
            // initialize=false means no static initialiser runs during the lookup.
            ClassLoader cl = frame.getClass().getClassLoader();
            String p = "io.github.mortuusars.exposure.";
            Class<?> client = Class.forName(p + "ExposureClient", false, cl);
            Class<?> rendered = Class.forName(p + "client.RenderedExposures", false, cl);
            Class<?> frameCls = Class.forName(p + "world.camera.frame.Frame", false, cl);
            Class<?> renderable = Class.forName(p + "client.image.renderable.RenderableImage", false, cl);
            Class<?> image = Class.forName(p + "client.image.Image", false, cl);
            Class<?> renderer = Class.forName(p + "client.render.image.ImageRenderer", false, cl);
            Class<?> coords = Class.forName(p + "client.render.image.RenderCoordinates", false, cl);
            Class<?> color = Class.forName(p + "util.color.Color", false, cl);

            renderedExposures = client.getMethod("renderedExposures");
            imageRenderer = client.getMethod("imageRenderer");
            getOrCreate = rendered.getMethod("getOrCreate", frameCls);
            imageIsEmpty = renderable.getMethod("isEmpty");
            getImage = renderable.getMethod("getImage");
            width = image.getMethod("width");
            height = image.getMethod("height");
            render = renderer.getMethod("render",
                    renderable, PoseStack.class, MultiBufferSource.class, coords, int.class, color);

            Constructor<?> ctor = coords.getConstructor(float.class, float.class, float.class, float.class);
            fullCoords = ctor.newInstance(0f, 0f, 1f, 1f);
            white = color.getField("WHITE").get(null);
        } catch (Throwable t) {
            // A failed lookup disables photographs for the rest of the session. It is never
            // retried, so the warning is logged once.
            broken = true;
            LoamAndVessel.LOGGER.warn(
                    "Exposure photograph inlays will not draw: this Exposure version is not compatible ({})",
                    t.toString());
        }
        // Set even on failure, so resolve never runs again.
        resolved = true;
    }

    /**
     * Draws the photograph held by {@code stack} into a {@code boxW x boxH}
     * quad in the pose's current plane. Renders nothing for a missing frame,
     * an empty image, or an incompatible Exposure.
     */
    public static void render(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer,
                              int light, float boxW, float boxH, boolean fill) {
        if (!(stack.getItem() instanceof InlayPhotograph photo)) return;
        Object frame = photo.loamnvessel$photographFrame(stack);
        if (frame == null) return;
        // Resolution waits for the first frame because it needs that frame's class loader.
        if (!resolved) resolve(frame);
        if (broken) return;

        try {
            Object img = getOrCreate.invoke(renderedExposures.invoke(null), frame);
            // A missing or empty image draws nothing.
            if (img == null || (Boolean) imageIsEmpty.invoke(img)) return;
            Object pixels = getImage.invoke(img);
            int iw = (int) width.invoke(pixels);
            int ih = (int) height.invoke(pixels);
            // Guards the aspect division below against zero sizes.
            if (iw <= 0 || ih <= 0) return;

            // With fill the photo stretches over the whole box; otherwise it is
            // aspect-fit inside it.
            float w = boxW, h = boxH;
            // Mirrored halves pass fill, so each half stretches across its own box.
            if (!fill) {
                float aspect = (float) iw / ih;
                // Same fit rule as InlayOverlayRenderer.fit: width first, then limited by height.
                h = boxW / aspect;
                if (h > boxH) {
                    h = boxH;
                    w = boxH * aspect;
                }
            }

            // Scale the unit image to the box, flip it upright and centre it.
            poseStack.pushPose();
            try {
                // Scaling comes first, so the rotation and the -0.5 shift act on the unit image
                // and leave it flipped upright and centred on the origin.
                poseStack.scale(w, h, 1f);
                poseStack.mulPose(Axis.XP.rotationDegrees(180f));
                poseStack.translate(-0.5f, -0.5f, 0f);
                render.invoke(imageRenderer.invoke(null), img, poseStack, buffer,
                        fullCoords, light, white);
            } finally {
                poseStack.popPose();
            }
        } catch (Throwable ignored) {
            // Reflection can still fail mid-call; never let it
            // take the inlay or the pot body down with it.
        }
    }
}
