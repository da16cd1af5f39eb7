package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.holiday.HalloweenForms;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;

/**
 * Renders a growing gourd fruit on the pot's rim, and supplies the attached-stem state that points at it.
 * The fruit sits on the rim lip on its face side, tilted outward, and scales from {@link #START_FRACTION} of full
 * size up to full size as it grows.
 */
public final class GourdFruitRenderer {

    /** Outward tilt of the fruit, in degrees. */
    private static final float TILT_DEG = 8.0f;

    /** Largest fruit size as a block scale. */
    private static final float MAX_FRUIT_SCALE = 0.4f;

    /** A fresh fruit starts at this fraction of full size and scales up with {@code progress}. */
    private static final float START_FRACTION = 0.35f;

    private GourdFruitRenderer() {}

    /** The attached-stem state facing the fruit while a gourd grows; {@code null} when nothing is growing or the stem
     * has no attached form. */
    public static BlockState stemStateFor(PotBlockEntity pot, BlockState stem) {
        if (pot.gourdFruitProgress() < 0.0f) return null;
        BlockState attached = PotBlockEntity.gourdAttachedStemState(stem);
        if (attached == null) return null;
        if (attached.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            // The stem uses faceFor, the same side the fruit is drawn on, so the stem points at
            // the fruit.
            attached = attached.setValue(BlockStateProperties.HORIZONTAL_FACING, faceFor(pot));
        }
        return attached;
    }

    /**
     * The side the fruit hangs from: the pot's gourd face, flipped to its opposite when that side is the pot's front
     * and the front addon slot is occupied.
     */
    static Direction faceFor(PotBlockEntity pot) {
        Direction face = pot.getGourdFace();
        // The addon handler's tool slot is treated as the front addon slot.
        boolean addonInFront = !pot.getAddonHandler().getStackInSlot(PotBlockEntity.TOOL_SLOT).isEmpty();
        if (addonInFront && face == pot.getFrontDirection()) {
            face = face.getOpposite();
        }
        return face;
    }

    /** Draws the fruit block only into {@code poseStack}; no-op while nothing is growing. */
    public static void render(PotBlockEntity pot, BlockState stem, PoseStack poseStack, MultiBufferSource bufferSource,
                              int packedLight, int packedOverlay) {
        float progress = pot.gourdFruitProgress();
        if (progress < 0.0f) return;
        BlockState fruit = PotBlockEntity.gourdFruitState(stem);
        if (fruit == null) return;

        PotGeometry.Shape shape = pot.getShape();
        Direction face = faceFor(pot);
        // Holiday display swap; other fruits pass through unchanged.
        fruit = HalloweenForms.display(fruit);
        // A light-emitting fruit is drawn at full brightness; others keep the scene light.
        int fruitLight = fruit.getLightEmission() > 0 ? LightTexture.FULL_BRIGHT : packedLight;
        // The facing is set after the holiday swap, so a swapped form also faces outward.
        if (fruit.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            fruit = fruit.setValue(BlockStateProperties.HORIZONTAL_FACING, face);
        }
        // Anchor on the rim lip: midway between the outer and inner rim radius, at the higher rim height.
        float rimOuterR = shape.outer[shape.outer.length - 1][0];
        float rimOuterY = shape.outer[shape.outer.length - 1][1];
        // The inner profile starts at the rim, while the outer profile ends there.
        float rimInnerR = shape.inner[0][0];
        float rimInnerY = shape.inner[0][1];
        float lipR = (rimOuterR + rimInnerR) / 2f;
        float lipY = Math.max(rimOuterY, rimInnerY);

        double theta = Math.toRadians(TILT_DEG);
        // Outward reach of a tilted unit block; cap the scale so the fruit stays within the block space.
        float reachPerUnit = (float) (Math.cos(theta) / 2.0 + Math.sin(theta));
        // At 8 degrees the reach is cos/2 + sin = 0.495 + 0.139 = 0.634. For example, a lipR of
        // 0.4 gives (0.5 - 0.4) / 0.634 = 0.158, which is below the 0.4 cap.
        float fullScale = Math.min(MAX_FRUIT_SCALE, (0.5f - lipR) / reachPerUnit);
        // Progress above 1 is clamped to full size. At progress 0 a fullScale of 0.158 gives 0.158
        // * 0.35 = 0.055.
        float scale = fullScale * (START_FRACTION + (1.0f - START_FRACTION) * Math.min(1.0f, progress));
        float dirX = face.getStepX();
        float dirZ = face.getStepZ();

        poseStack.pushPose();
        poseStack.translate(0.5f + lipR * dirX, lipY, 0.5f + lipR * dirZ);
        // Tip outward about the horizontal axis perpendicular to the face.
        poseStack.mulPose(new Quaternionf().rotateAxis((float) theta, dirZ, 0f, -dirX));
        poseStack.scale(scale, scale, scale);
        // This runs after scaling, so the block's bottom centre lands on the lip point. The tilt
        // then pivots about that point.
        poseStack.translate(-0.5f, 0f, -0.5f);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                fruit, poseStack, bufferSource, fruitLight, packedOverlay);
        poseStack.popPose();

    }
}
