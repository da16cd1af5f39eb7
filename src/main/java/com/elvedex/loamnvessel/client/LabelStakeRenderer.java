package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Draws the wooden stakes stuck into a pot's soil: one for the pot's label and one for the name of
 * the contained plant. Each is a little board on a stripped-log post, leaning back slightly.
 */
public final class LabelStakeRenderer {
    /** Each stake's sideways position, as a fraction of the neck radius: the label's stake, and the
     * plant's stake when a label stake is already present. */
    private static final float RIGHT = -0.55f;
    private static final float PLANT_RIGHT = -0.20f;

    /** How far outward each stake stands, as a fraction of the neck radius: the label's stake, and the
     * plant's stake when a label stake is already present. */
    private static final float OUT = 0.5f;
    private static final float PLANT_OUT = 0.62f;

    /** Where the overhead name floats above the pot and at what size (rendered facing the player). */
    private static final float OVERHEAD_Y = 1.25f;
    private static final float OVERHEAD_SCALE = 0.025f;
    /**
     * Wrap width in font pixels before scaling: 160 × 0.025 is at most 4 blocks wide.
     */
    private static final int OVERHEAD_WRAP = 160;
    /** Floating text colour for an ordinary plant name (white) and for an epitaph plant. */
    private static final int OVERHEAD_COLOR = 0xFFFFFF;
    private static final int EPITAPH_COLOR = 0xC9B6E4;

    /** How far the stake leans back from straight up, in degrees. */
    private static final float LEAN_BACK_DEG = 12.0f;

    /** The post's cross-section and height above the soil. */
    private static final float POST_WIDTH = 0.025f;
    private static final float POST_HEIGHT = 0.20f;

    /** The board's size: thin enough to read as a plank, wide enough for a word. */
    private static final float BOARD_WIDTH = 0.22f;
    private static final float BOARD_HEIGHT = 0.09f;
    private static final float BOARD_DEPTH = 0.015f;

    /** How far the post is sunk into the soil, so it reads as planted rather than balanced. */
    private static final float SINK = 0.03f;

    /** Largest and smallest text scale on the board; a name too long even at the smallest scale is
     * trimmed to fit. */
    private static final float MAX_TEXT_SCALE = 0.006f;
    private static final float MIN_TEXT_SCALE = 0.0025f;
    private static final int TEXT_COLOR = 0x3B2A1A;

    private LabelStakeRenderer() {}

    private static final BlockState POST = Blocks.STRIPPED_OAK_LOG.defaultBlockState();
    private static final BlockState BOARD = Blocks.OAK_PLANKS.defaultBlockState();

    public static void render(
            PotBlockEntity pot,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        Component label = pot.getLabel();
        if (label != null) {
            // The label's stake is drawn first; the plant's stake moves aside only when a label
            // exists.
            renderStake(pot, label, RIGHT, OUT, poseStack, bufferSource, packedLight, packedOverlay);
        }

        Component plantName = pot.getPlantName();
        BlockState plant = pot.getContainedPlant();
        // A contained plant gets its own stake; plants tagged as epitaph stakes show the epitaph text
        // on the stake instead of their name.
        if (plantName != null && plant != null) {
            boolean epitaph = plant.is(ModTags.Blocks.EPITAPH_STAKES);
            Component stakeText = epitaph ? Component.translatable("stake.loamnvessel.epitaph") : plantName;
            if (label != null) {
                renderStake(pot, stakeText, PLANT_RIGHT, PLANT_OUT, poseStack, bufferSource, packedLight, packedOverlay);
            } else {
                // No label stake, so the plant's stake takes its usual place.
                renderStake(pot, stakeText, RIGHT, OUT, poseStack, bufferSource, packedLight, packedOverlay);
            }

            // While the pot is looked at, the plant's name floats above it, turned to face the player.
            if (lookedAt(pot)) {
                // The floating text always shows the real plant name, even for epitaph plants;
                // only its colour changes.
                renderOverhead(plantName, epitaph ? EPITAPH_COLOR : OVERHEAD_COLOR,
                        poseStack, bufferSource, packedLight);
            }
        }
    }

    /** True while the player is looking straight at this pot, so its plant's name floats above it. */
    private static boolean lookedAt(PotBlockEntity pot) {
        HitResult hit = Minecraft.getInstance().hitResult;
        // A miss also arrives as a BlockHitResult, with type MISS, so the type check is needed as
        // well as the instanceof.
        return hit instanceof BlockHitResult blockHit
                && hit.getType() == HitResult.Type.BLOCK
                && blockHit.getBlockPos().equals(pot.getBlockPos());
    }

    /** Draws {@code name} floating above the pot, turned to face the player. The text is wrapped to
     * several lines and the block stacks upward from the anchor point. */
    private static void renderOverhead(Component name, int color, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        List<FormattedCharSequence> lines = font.split(name, OVERHEAD_WRAP);
        // Turns the opacity fraction into the alpha byte, e.g. 0.25 → 63 → 0x3F000000.
        int background = (int) (mc.options.getBackgroundOpacity(0.25f) * 255.0f) << 24;

        poseStack.pushPose();
        poseStack.translate(0.5, OVERHEAD_Y, 0.5);
        poseStack.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        // Y is negated so the text reads upright; 0.025 gives 40 font pixels per block.
        poseStack.scale(OVERHEAD_SCALE, -OVERHEAD_SCALE, OVERHEAD_SCALE);

        // Y is flipped, so a negative top stacks lines upward from the anchor: two lines of height
        // 9 start at -18 and -9.
        float top = -lines.size() * font.lineHeight;
        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence line = lines.get(i);
            float x = -font.width(line) / 2.0f;
            float y = top + i * font.lineHeight;
            // A faint see-through pass with the background, visible through blocks, then an opaque
            // normal pass drawn over it.
            font.drawInBatch(line, x, y, 0x20000000 | color, false, poseStack.last().pose(),
                    bufferSource, Font.DisplayMode.SEE_THROUGH, background, packedLight);
            font.drawInBatch(line, x, y, 0xFF000000 | color, false, poseStack.last().pose(),
                    bufferSource, Font.DisplayMode.NORMAL, 0, packedLight);
        }
        poseStack.popPose();
    }

    /** Plants one stake at {@code right} sideways and {@code out} outward, both in neck radii, turned
     * toward the pot's front and leaning back. */
    private static void renderStake(
            PotBlockEntity pot,
            Component label,
            float right,
            float out,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        PotGeometry.Shape shape = pot.getShape();
        float soilY = shape.neckHeight();
        float radius = shape.neckRadius();
        Direction front = pot.getFrontDirection();
        // Angle of the front in the XZ plane: east (1,0) gives 0°, so the turn below is 90°, which
        // sends local +Z to +X. Local +Z therefore always points at the front.
        float outwardAngleDeg = (float) Math.toDegrees(Math.atan2(front.getStepZ(), front.getStepX()));

        poseStack.pushPose();
        // Sit at the middle of the soil, sunk slightly, then turn to face the pot's front.
        poseStack.translate(0.5, soilY - SINK, 0.5);
        // The turn comes before the slide so that right and out are measured in the pot's
        // front-facing frame.
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0f - outwardAngleDeg));
        // Slide to this stake's position near the rim.
        poseStack.translate(radius * right, 0.0f, radius * out);
        // Lean back so the board tilts up toward the player.
        poseStack.mulPose(Axis.XP.rotationDegrees(-LEAN_BACK_DEG));

        BlockRenderDispatcher blocks = Minecraft.getInstance().getBlockRenderer();

        // The post: a stripped log block scaled to a thin column.
        poseStack.pushPose();
        // Centres the post's cross-section on the stake point.
        poseStack.translate(-POST_WIDTH * 0.5f, 0.0f, -POST_WIDTH * 0.5f);
        poseStack.scale(POST_WIDTH, POST_HEIGHT, POST_WIDTH);
        blocks.renderSingleBlock(POST, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();

        // The board: a thin plank near the top of the post, centred on it.
        float boardY = 0.146f;
        float boardZ = POST_WIDTH * 0.5f; // seat the board against the post's front face
        poseStack.pushPose();
        poseStack.translate(-BOARD_WIDTH * 0.5f, boardY, boardZ);
        poseStack.scale(BOARD_WIDTH, BOARD_HEIGHT, BOARD_DEPTH);
        blocks.renderSingleBlock(BOARD, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();

        // The name painted across the board's face, centred and shrunk to fit; a name too long even at
        // the smallest legible size is trimmed with an ellipsis rather than crushed. POLYGON_OFFSET lets
        // it win the depth test cleanly against the plank face it sits a hair in front of.
        Font font = Minecraft.getInstance().font;
        float usable = BOARD_WIDTH * 0.9f;
        // At least 1 so an empty label cannot divide by zero.
        int width = Math.max(1, font.width(label));
        // With usable 0.198, a 40-pixel name gives 0.00495 (under the 0.006 cap). A 100-pixel name
        // would need 0.00198, below the minimum, so it is trimmed instead.
        float scale = Math.min(MAX_TEXT_SCALE, usable / width);
        FormattedCharSequence text;
        if (scale < MIN_TEXT_SCALE) {
            scale = MIN_TEXT_SCALE;
            // At the minimum scale this is 0.198 / 0.0025 = 79 font pixels.
            int maxWidth = (int) (usable / scale);
            text = trimmed(font, label, maxWidth);
        } else {
            text = label.getVisualOrderText();
        }
        int textWidth = font.width(text);

        poseStack.pushPose();
        // Sits 0.001 in front of the board's face so the text is not inside the plank.
        poseStack.translate(0.0f, boardY + BOARD_HEIGHT * 0.5f, boardZ + BOARD_DEPTH + 0.001f);
        poseStack.scale(scale, -scale, scale); // Y flipped so the text reads upright
        font.drawInBatch(
                text,
                -textWidth / 2.0f,
                -font.lineHeight / 2.0f + 1.0f,
                TEXT_COLOR,
                false,
                poseStack.last().pose(),
                bufferSource,
                Font.DisplayMode.POLYGON_OFFSET,
                0,
                packedLight
        );
        poseStack.popPose();

        poseStack.popPose();
    }

    /** The label truncated to {@code maxWidth} pixels with an ellipsis, keeping its style. */
    private static FormattedCharSequence trimmed(Font font, Component label, int maxWidth) {
        // Clamped at zero so a very small width still yields just the ellipsis.
        int room = Math.max(0, maxWidth - font.width("..."));
        String cut = font.plainSubstrByWidth(label.getString(), room);
        // Only the label's top-level style is carried over to the trimmed text.
        return Component.literal(cut + "...").withStyle(label.getStyle()).getVisualOrderText();
    }
}
