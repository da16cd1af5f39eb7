/*
 * Draws a decorative hat model resting on a pot's rim, taking its geometry once, by reflection,
 * from another mod's armor model class. On first use, render calls resolve. resolve bakes that
 * mesh, keeps its head and hat parts, and stores their posed bounding box in static fields that
 * render later uses to center, scale and tilt the model. The resolved flag is set before any work
 * is done, so after a failure parts stays null and every later render returns at once.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Renders the Hexerei mushroom witch hat propped on a pot's rim, tipped toward the soil by an
 * angle derived from how far the soil sits below the lip.
 *
 * The Hexerei armor model is looked up reflectively; if anything about it is missing or
 * incompatible, {@link #resolve()} disables the hat once and logs a warning.
 */
public final class WitchHatDecorRenderer {

    private static final ResourceLocation ITEM = ResourceLocation.fromNamespaceAndPath("hexerei", "mushroom_witch_hat");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hexerei", "textures/models/armor/mushroom_witch_armor_layer1.png");
    private static final String MODEL_CLASS = "net.joefoxe.hexerei.client.renderer.entity.model.MushroomWitchArmorModel";

    /**
     * Uniform scale from block-unit model bounds to the drawn size; it also scales the measured
     * width used in the tip angle.
     */
    private static final float SCALE = 0.36f;
    /**
     * Fraction of the scaled width between the hat's inward edge and its pivot on the lip; the
     * inward arm of length CONTACT times width is the one that tips down.
     */
    private static final float CONTACT = 0.55f;
    /**
     * Soil is treated as this much lower, so a lip level with the soil still gives a small
     * positive drop.
     */
    private static final float SINK = 0.02f;
    /** Upper bound for the hat's tip angle. */
    private static final float MAX_TIP_DEG = 60f;
    /** Placement angle around the rim, measured from the pot's front. */
    private static final float AROUND_DEG = 45f;

    private static boolean resolved;
    /**
     * Null before resolution and after a failure; render tests only this field.
     */
    private static List<ModelPart> parts;
    /**
     * Model-space bounds in block units, where Y points down, so maxY is the hat's lowest point.
     */
    private static float minX, maxX, maxY, centerZ;

    private WitchHatDecorRenderer() {}

    public static boolean isHat(ItemStack stack) {
        return ITEM.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private static void resolve() {
        resolved = true;
        try {
            // The static createBodyLayer method is invoked with a null receiver; a missing class
            // or method, or a wrong return type, throws into the catch below.
            MeshDefinition mesh = (MeshDefinition) Class.forName(MODEL_CLASS).getMethod("createBodyLayer").invoke(null);
            ModelPart root = LayerDefinition.create(mesh, 128, 128).bakeRoot();
            List<ModelPart> found = new ArrayList<>();
            for (String name : new String[] {"head", "hat"}) {
                if (root.hasChild(name)) found.add(root.getChild(name));
            }
            // Bounds across every cube's 8 corners through the full pose stack, so per-part
            // rotations are accounted for.
            float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
            for (ModelPart part : found) {
                part.visit(new PoseStack(), (pose, path, index, cube) -> {
                    // The three low bits of c pick min or max per axis, e.g. c = 5 (binary 101)
                    // gives maxX, minY, maxZ; dividing by 16 turns pixel units into block units.
                    for (int c = 0; c < 8; c++) {
                        Vector3f v = new Vector3f(
                                ((c & 1) == 0 ? cube.minX : cube.maxX) / 16f,
                                ((c & 2) == 0 ? cube.minY : cube.maxY) / 16f,
                                ((c & 4) == 0 ? cube.minZ : cube.maxZ) / 16f);
                        pose.pose().transformPosition(v);
                        // Slots are min x, max x, max y, min z and max z; min y is never needed.
                        box[0] = Math.min(box[0], v.x);
                        box[1] = Math.max(box[1], v.x);
                        box[2] = Math.max(box[2], v.y);
                        box[3] = Math.min(box[3], v.z);
                        box[4] = Math.max(box[4], v.z);
                    }
                });
            }
            // box[0] > box[1] means no corner was visited, so the starting extremes were never
            // replaced.
            if (found.isEmpty() || box[0] > box[1]) throw new IllegalStateException("no hat geometry");
            minX = box[0];
            maxX = box[1];
            maxY = box[2];
            centerZ = (box[3] + box[4]) / 2f;
            parts = found;
        } catch (Throwable t) {
            parts = null; // never retried
            LoamAndVessel.LOGGER.warn("Mushroom witch hat decor disabled: this Hexerei version is not compatible ({})", t.toString());
        }
    }

    public static void render(PotBlockEntity pot, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (!resolved) resolve();
        if (parts == null) return;

        PotGeometry.Shape shape = pot.getShape();
        // The last outer profile point is used as the rim's outer edge and the first inner point
        // as its inner edge, each read as radius then height.
        float rimOuterR = shape.outer[shape.outer.length - 1][0];
        float rimOuterY = shape.outer[shape.outer.length - 1][1];
        float rimInnerR = shape.inner[0][0];
        float rimInnerY = shape.inner[0][1];

        float lipR = (rimOuterR + rimInnerR) / 2f;       // mouth centerline radius
        float lipY = Math.max(rimOuterY, rimInnerY);      // rim crest
        float soilY = shape.neckHeight();
        float width = (maxX - minX) * SCALE;              // scaled hat width
        float drop = lipY - (soilY - SINK);               // lip height above the slightly sunk soil
        // Example: width 0.36 gives an inward arm of 0.198; a drop of 0.099 gives asin(0.5) = 30
        // degrees, while any drop of 0.198 or more reaches 90 degrees and is capped at 60.
        float tip = drop <= 0f ? 0f : (float) Math.min(Math.toRadians(MAX_TIP_DEG), Math.asin(Math.min(1f, drop / (CONTACT * width))));

        Direction front = pot.getFrontDirection();
        // SOUTH (0, 0, 1) gives pi/2, and subtracting 45 degrees gives pi/4, so dx and dz are both
        // about 0.707.
        double frontAngle = Math.atan2(front.getStepZ(), front.getStepX());
        double angle = frontAngle - Math.toRadians(AROUND_DEG);
        float dx = (float) Math.cos(angle);
        float dz = (float) Math.sin(angle);

        poseStack.pushPose();
        poseStack.translate(0.5f + lipR * dx, lipY, 0.5f + lipR * dz);
        // Rotating by atan2(-dz, dx) sends local +x to (dx, 0, dz), radially outward.
        poseStack.mulPose(Axis.YP.rotation((float) Math.atan2(-dz, dx)));
        // Positive rotation about Z raises the outward side and lowers the inward arm toward the
        // soil.
        poseStack.mulPose(Axis.ZP.rotation(tip));
        // This places the pivot at CONTACT of the width from the inward edge: the hat spans -0.55
        // to 0.45 of the width.
        poseStack.translate(-(CONTACT - 0.5f) * width, 0f, 0f);
        poseStack.scale(SCALE, SCALE, SCALE);
        poseStack.scale(1f, -1f, -1f); // model space is Y-down
        // The transforms act on vertices in reverse order: this translation first, then the flip,
        // then the scale, so the brim's lowest point ends at the lip height.
        poseStack.translate(-(minX + maxX) / 2f, -maxY, -centerZ); // brim-top-center -> origin

        VertexConsumer vc = bufferSource.getBuffer(RenderType.armorCutoutNoCull(TEXTURE));
        for (ModelPart part : parts) {
            part.render(poseStack, vc, packedLight, packedOverlay);
        }
        poseStack.popPose();
    }
}
