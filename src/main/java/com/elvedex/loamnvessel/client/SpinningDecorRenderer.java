package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Decor hung from the pot's rim or resting on its neck.
 */
public final class SpinningDecorRenderer {
    private SpinningDecorRenderer() {}

    /** How far right along the rim hanging decor sits, as a fraction of the rim radius. */
    private static final float HANG_RIGHT = 0.5F;
    /** Inset from the outer rim radius. */
    private static final float LIP_INSET = 0.03125F;
    /** Scale of hanging decor. */
    private static final float HANG_SCALE = 1.0F;

    /**
     * Hangs the decor from the pot's rim, to the front right.
     * Returns {@code false} for anything the chatelaine renderer didn't draw.
     */
    public static boolean renderHanging(PotBlockEntity pot, ItemStack stack, float partialTick,
                                         PoseStack poseStack, MultiBufferSource buffer, int light) {
        PotGeometry.Shape shape = pot.getShape();
        // The last outer profile point is taken as the rim.
        int last = shape.outerPointCount() - 1;
        float rimY = shape.outerHeightAt(last);
        float r = shape.outerRadiusAt(last) - LIP_INSET;
        float x = r * HANG_RIGHT;
        // On a round rim, z places the point on the circle of radius r. With r 0.4 and x 0.2, z is
        // about 0.346. A blocky rim is square, so z stays at r on the front edge.
        float z = shape.isBlocky() ? r : (float) Math.sqrt(Math.max(0.0F, r * r - x * x));
        float outward = PotBlockEntityRenderer.directionToPotAngleDeg(pot.getFrontDirection());
        poseStack.pushPose();
        poseStack.translate(0.5, rimY, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F - outward));
        poseStack.translate(x, 0.0F, z);
        if (!shape.isBlocky()) {
            // Turns the decor to face straight out along its radius, about 30 degrees for the
            // example above.
            poseStack.mulPose(Axis.YP.rotation((float) Math.atan2(x, z)));
        }
        poseStack.scale(HANG_SCALE, HANG_SCALE, HANG_SCALE);
        float time = (pot.getLevel() != null ? pot.getLevel().getGameTime() : 0L) + partialTick;
        boolean drawn;
        try {
            drawn = ChatelaineDecorRenderer.render(stack, time, poseStack, buffer, light);
        } finally {
            poseStack.popPose();
        }
        return drawn;
    }

    /** Resting offsets (fractions of the neck radius), scale and sink below the neck. */
    private static final float REST_RIGHT = 0.3F;
    private static final float REST_FORWARD = 0.15F;
    private static final float REST_SCALE = 0.75F;
    private static final float REST_SINK = 0.01875F;

    /**
     * Stands the item on the pot's neck, to the front right, turned by the
     * pot's plush yaw.
     */
    public static void renderResting(PotBlockEntity pot, ItemStack stack,
                                      PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        PotGeometry.Shape shape = pot.getShape();
        float outward = PotBlockEntityRenderer.directionToPotAngleDeg(pot.getFrontDirection());
        poseStack.pushPose();
        poseStack.translate(0.5, shape.neckHeight() - REST_SINK, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F - outward));
        poseStack.translate(shape.neckRadius() * REST_RIGHT, 0.0F, shape.neckRadius() * REST_FORWARD);
        // The plush yaw is applied after the offset, so the item spins in place rather than
        // orbiting the neck.
        poseStack.mulPose(Axis.YP.rotationDegrees(pot.getPlushYaw()));
        poseStack.scale(REST_SCALE, REST_SCALE, REST_SCALE);
        // The item model renders centred on the origin. Lifting it by half its height puts its
        // base at the sunken neck point.
        poseStack.translate(0.0, 0.5, 0.0);
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.NONE,
                light, overlay, poseStack, buffer, pot.getLevel(), 0);
        poseStack.popPose();
    }

}
