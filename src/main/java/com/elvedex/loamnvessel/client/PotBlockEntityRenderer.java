/*
 * Draws a pot block entity each frame, layering its parts in a fixed order: body and inlays,
 * substrate cap, trim bands, hopper ring, one tool addon, label stake, the contained plant, and
 * finally harvest spill and holiday extras. The body, cap and band calls read a static tint on
 * PotGeometry, which render sets from the trim ingredient and resets to white once the bands are
 * drawn. Every sub-draw is wrapped in its own push/pop so the caller's pose is left unchanged. The
 * plant is fitted into the neck by measuring its block shape, scaling it to the neck width and
 * seating its bottom on the neck height. Tool addons are sent by item tag to specialised
 * renderers, or else perched upright or leaned against the rim.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.client.inlay.InlayOverlayRenderer;
import com.elvedex.loamnvessel.growth.VirtualColumn;
import com.elvedex.loamnvessel.holiday.HalloweenForms;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Quaternionf;

/**
 * Draws a pot with its trim, substrate and addons, and the vanilla block
 * model of the contained plant, scaled to fit the pot's neck.
 */
public class PotBlockEntityRenderer implements BlockEntityRenderer<PotBlockEntity> {

    public PotBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {}

    /**
     * Roll applied to the vacation ribbon drawn over a leaning tool, in the tool's own rotated and
     * scaled space.
     */
    private static final float RIBBON_TURN_DEG = -135f;

    /**
     * Tilt of the whole plant when a Valentine's lean direction is supplied, pivoting on the pot
     * centre at neck height.
     */
    private static final float LEAN_DEG = 12f;

    /**
     * Uniform scale of a block addon mounted on the front face, so a full block shrinks to 0.55 of
     * a cube.
     */
    private static final float PANEL_SCALE = 0.55f;

    /**
     * Extra height added to the resting offset of items tagged as raised decor when perched by
     * renderCompactUpright.
     */
    private static final float RAISED_DECOR_LIFT = 0.05f;

    @Override
    public void render(PotBlockEntity pot, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // A pot with no material draws nothing at all, not even addons or plant.
        PotMaterial material = pot.getMaterial();
        if (material == null) return;

        // Runs before the sprite check, so the decor animation still advances on a frame where the
        // body sprite cannot be resolved.
        advanceDecorAnim(pot);

        TextureAtlasSprite sprite = resolveSprite(material.sourceState());
        if (sprite == null) return;

        var shape = pot.getShape();
        boolean presents = SeasonalDecorRenderer.christmasTree(pot);
        // Each horizontal side's inlay sprite is resolved at most once for this frame, however
        // often the geometry asks for it.
        PotGeometry.InlayLookup inlays = cachedLookup(
                side -> resolveInlaySprite(pot.getInlay(side)));

        pose.pushPose();
        BlockState trimState = pot.getTrim();
        TextureAtlasSprite trimSprite = trimState != null ? resolveSprite(trimState) : null;
        // Static shared state: it must be set before the body is drawn and is reset after the trim
        // bands, otherwise the next pot rendered would inherit this tint.
        PotGeometry.trimTint =
                PotBlock.trimTint(pot.getTrimIngredient(), pot.getLevel());
        PotGeometry.render(shape, pose, buffers, sprite, inlays, trimSprite,
                side -> light, overlay);
        pose.popPose();

        pose.pushPose();
        InlayOverlayRenderer.render(
                shape, pot::getInlay, material.sourceState(), presents,
                pose, buffers, light, overlay);
        pose.popPose();

        BlockState subState = pot.getSubstrate();
        // A substrate with a SNOWY property during Yule is capped with the top texture of a snow
        // block instead of its own, and the tint below then becomes plain white.
        boolean snowyCap = subState != null
                && subState.hasProperty(BlockStateProperties.SNOWY)
                && Holiday.isActive(Holiday.YULE);
        BlockState capState = snowyCap
                ? Blocks.SNOW_BLOCK.defaultBlockState() : subState;
        TextureAtlasSprite subSprite =
                capState != null ? resolveTopSprite(capState) : null;
        if (subSprite != null) {
            pose.pushPose();
            PotGeometry.renderSubstrateCap(shape, pose, buffers, subSprite,
                    substrateTint(capState), side -> light, overlay);
            pose.popPose();
        }

        if (trimSprite != null) {
            // The rim band sits at the height of the last outer profile point and the foot band at
            // point 1; the larger 1.05 factor makes the foot band stand further out than the 1.02
            // rim band.
            float rimY = shape.outerHeightAt(shape.outerPointCount() - 1);
            float footY = shape.outerHeightAt(1);
            pose.pushPose();
            PotGeometry.renderTrimBand(shape, pose, buffers, trimSprite,
                    rimY, 1.02f, side -> light, overlay);
            pose.popPose();
            pose.pushPose();
            PotGeometry.renderTrimBand(shape, pose, buffers, trimSprite,
                    footY, 1.05f, side -> light, overlay);
            pose.popPose();
        }
        PotGeometry.trimTint = 0xFFFFFF;

        if (pot.hasHopperAddon()) {
            TextureAtlasSprite hopperSprite =
                    resolveSprite(Blocks.HOPPER.defaultBlockState());
            if (hopperSprite != null) {
                pose.pushPose();
                PotGeometry.renderHopperRing(shape, pose, buffers, hopperSprite,
                        side -> light, overlay);
                pose.popPose();
            }
        }

        ItemStack toolAddon = pot.getAddonHandler().getStackInSlot(PotBlockEntity.TOOL_SLOT);
        // A seasonal renderer that returns true has drawn the addon itself and the tag chain is
        // skipped; otherwise the first matching tag wins, so an item carrying several tags goes to
        // the earliest branch.
        if (!toolAddon.isEmpty()
                && !SeasonalDecorRenderer.render(pot, toolAddon, partialTick, pose, buffers, light, overlay)) {
            if (toolAddon.is(ModTags.Items.ADDON_INSTRUMENT)) {
                renderInstrument(pot, toolAddon, pose, buffers, light, overlay);
            } else if (toolAddon.is(ModTags.Items.ADDON_PLUSHABLE)) {
                PlushableDecorRenderer.render(pot, toolAddon, pose, buffers, light, overlay);
            } else if (toolAddon.is(ModTags.Items.ADDON_DECOR_FLOATING)) {
                FloatingDecorRenderer.render(pot, toolAddon, partialTick, pose, buffers, light, overlay);
            } else if (toolAddon.is(ModTags.Items.ADDON_DECOR_SMOLDERING)) {
                SmolderingDecorRenderer.render(pot, toolAddon, partialTick, pose, buffers, light, overlay);
            } else if (toolAddon.getItem() instanceof BlockItem
                    && toolAddon.is(ModTags.Items.ADDON_PLACED_BLOCK)) {
                renderPlacedBlockAddon(pot, toolAddon, pose, buffers, light, overlay);
            } else if (toolAddon.is(ModTags.Items.ADDON_DECOR_HANGING)
                    && SpinningDecorRenderer.renderHanging(pot, toolAddon, partialTick, pose, buffers, light)) {
                // Hung from the rim; what the chatelaine renderer cannot draw falls to the upright or
                // leaning fallback below.
            } else if (toolAddon.is(ModTags.Items.ADDON_DECOR_RESTING)) {
                if (WitchHatDecorRenderer.isHat(toolAddon)) {
                    WitchHatDecorRenderer.render(pot, pose, buffers, light, overlay);
                } else {
                    SpinningDecorRenderer.renderResting(pot, toolAddon, pose, buffers, light, overlay);
                }
            } else {
                renderUprightOrLeaning(pot, toolAddon, pose, buffers, light, overlay, partialTick);
            }
        }

        // Drawn with the caller's pose as is, outside any push/pop here.
        LabelStakeRenderer.render(pot, pose, buffers, light, overlay);

        BlockState plant = pot.getContainedPlant();
        // Non-null only during Valentine's; the two values are treated as a horizontal x/z lean
        // direction.
        float[] lean = Holiday.isActive(Holiday.VALENTINES)
                ? HolidayRenderer.leanDirection(pot) : null;
        if (lean != null) {
            pose.pushPose();
            pose.translate(0.5f, shape.neckHeight(), 0.5f);
            // The rotation axis (z, 0, -x) is perpendicular to the lean direction (x, z), so the
            // plant tips along that direction by LEAN_DEG.
            pose.mulPose(new Quaternionf()
                    .rotateAxis((float) Math.toRadians(LEAN_DEG),
                            lean[1], 0f, -lean[0]));
            pose.translate(-0.5f, -shape.neckHeight(), -0.5f);
        }
        if (plant != null && SeasonalDecorRenderer.christmasTree(pot)) {
            SeasonalDecorRenderer.renderTree(pot, partialTick, pose, buffers, light, overlay);
        } else if (plant != null) {
            // Growth g in 0..1 maps scale from 0.325 (g = 0) to 0.5 (g = 1) before the neck cap is
            // applied.
            float g = pot.stagelessGrowthProgress();
            float scale = 0.5f * (0.65f + 0.35f * g);

            // The defaults describe a full cube: centre 0.5, bottom 0, extent 1.
            float minY = 0f, extent = 1f, centerX = 0.5f, centerZ = 0.5f;
            // Shape is queried in an empty world at the origin, so position-dependent shapes give
            // their default; any exception keeps the full-cube defaults.
            try {
                var bounds = plant.getShape(EmptyBlockGetter.INSTANCE,
                        BlockPos.ZERO,
                        CollisionContext.empty()).bounds();
                // Infinite bounds are ignored per axis so a shape without usable extent still
                // falls back to the defaults.
                if (!Double.isInfinite(bounds.minY)) minY = (float) bounds.minY;

                if (!Double.isInfinite(bounds.maxX)) {
                    // Extent is the wider of the two horizontal spans, so a thin plant is fitted
                    // by its widest side.
                    extent = (float) Math.max(bounds.maxX - bounds.minX, bounds.maxZ - bounds.minZ);

                    centerX = (float) ((bounds.minX + bounds.maxX) / 2.0);
                    centerZ = (float) ((bounds.minZ + bounds.maxZ) / 2.0);
                }
            } catch (Exception e) {
                // keep the default bounds
            }

            // A seat rotation replaces the measured bounds with those of the turned shape, read
            // from tb as min x, y, z then max x, y, z.
            var seat = PlantSeat.rotationFor(plant, pot.getLevel());
            if (seat != null) {
                float[] tb = PlantSeat.turnedBounds(plant, seat);
                if (tb != null) {
                    minY = tb[1];
                    centerX = (tb[0] + tb[3]) / 2f;
                    centerZ = (tb[2] + tb[5]) / 2f;
                    extent = Math.max(tb[3] - tb[0], tb[5] - tb[2]);
                }
            }
            // Plant may fill at most 80% of the neck diameter; for example neckRadius 0.25 and
            // extent 1 give 0.4, so a full-grown plant's 0.5 is cut to 0.4, and 0.4 is also the
            // absolute ceiling.
            float maxScaleForNeck = (2f * shape.neckRadius() * 0.8f) / Math.max(extent, 0.01f);
            float scaleCap = Math.min(0.4f, maxScaleForNeck);
            float baseY = shape.neckHeight();

            pose.pushPose();

            // Order matters: move to the neck centre, scale, then shift by the plant's own centre
            // and bottom so its footprint centre and lowest point land exactly on the neck.
            pose.translate(0.5, baseY, 0.5);
            pose.scale(Math.min(scale, scaleCap), Math.min(scale, scaleCap), Math.min(scale, scaleCap));

            pose.translate(-centerX, -minY, -centerZ);

            // Seat rotation pivots on the model's block centre, inside the already scaled space.
            if (seat != null) {
                pose.translate(0.5, 0.5, 0.5);
                pose.mulPose(seat);
                pose.translate(-0.5, -0.5, -0.5);
            }

            BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
            // When a gourd stem state is given, it is drawn in place of the plant model; the fruit
            // is added separately below.
            BlockState stem = GourdFruitRenderer.stemStateFor(pot, plant);
            if (stem != null) {

                dispatcher.renderSingleBlock(stem, pose, buffers, light, overlay);
            } else if (plant.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                // Both halves come from the stored state, whichever half it names, so the lower
                // one is always drawn at the origin.
                BlockState lower = plant.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF,
                        DoubleBlockHalf.LOWER);
                BlockState upper = plant.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF,
                        DoubleBlockHalf.UPPER);

                dispatcher.renderSingleBlock(lower, pose, buffers, light, overlay);

                LevelReader plantLevel = pot.getLevel() != null
                        ? pot.getLevel()
                        : Minecraft.getInstance().level;
                // Without any level the upper half is always drawn; with one, only when the
                // virtual column reports an upper half for this plant.
                if (plantLevel == null
                        || VirtualColumn.upperHalfExists(plantLevel, plant)) {
                    pose.pushPose();
                    // One full block up in the plant's scaled space, stacking the upper half
                    // directly on the lower.
                    pose.translate(0f, 1f, 0f);
                    dispatcher.renderSingleBlock(upper, pose, buffers, light, overlay);
                    pose.popPose();
                }
            } else {
                dispatcher.renderSingleBlock(plant, pose, buffers, light, overlay);
            }

            pose.popPose();

            pose.pushPose();
            // Runs after the plant pose is popped, so the fruit renderer works in the pot's block
            // space rather than the fitted plant space.
            GourdFruitRenderer.render(
                    pot, plant, pose, buffers, light, overlay);
            pose.popPose();
        }
        // Closes the Valentine's lean push, which spans both the tree and the plant branches.
        if (lean != null) pose.popPose();

        pose.pushPose();
        HarvestSpillRenderer.render(pot, pose, buffers, light, overlay);
        pose.popPose();

        pose.pushPose();
        HolidayRenderer.render(pot, partialTick, pose, buffers, light, overlay);
        pose.popPose();
    }

    private static void renderInstrument(PotBlockEntity pot, ItemStack stack,
                                         PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        PotGeometry.Shape shape = pot.getShape();
        // Across-lip instruments lie flat on the rim, turned 20 degrees off the front-facing yaw
        // and drawn at half size; beside instruments stand on the neck, offset right and forward
        // by fractions of the neck radius.
        if (stack.is(ModTags.Items.INSTRUMENT_ACROSS_LIP)) {
            float rim = shape.outerHeightAt(shape.outerPointCount() - 1);

            float front = directionToPotAngleDeg(pot.getFrontDirection());
            pose.pushPose();
            pose.translate(0.5, rim + 0.03, 0.5);
            // 90 - front turns the item's local z toward the pot front; for EAST the front angle
            // is 0 so yaw is 90.
            pose.mulPose(Axis.YP.rotationDegrees(90f - front + 20f));
            // Tips the item from upright to lying on the rim.
            pose.mulPose(Axis.XP.rotationDegrees(-90f));
            pose.scale(0.5f, 0.5f, 0.5f);
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                    light, overlay, pose, buffers, pot.getLevel(), 0);
            pose.popPose();
        } else if (stack.is(ModTags.Items.INSTRUMENT_BESIDE)) {
            float front = directionToPotAngleDeg(pot.getFrontDirection());
            pose.pushPose();
            pose.translate(0.5, shape.neckHeight() + 0.14, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(90f - front));
            pose.translate(shape.neckRadius() * 0.45f, 0, shape.neckRadius() * 0.35f);
            pose.scale(0.36f, 0.36f, 0.36f);
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                    light, overlay, pose, buffers, pot.getLevel(), 0);
            pose.popPose();
        } else {
            // Instruments with neither placement tag are drawn as leaning tools.
            renderLeaningTool(pot, stack, pose, buffers, light, overlay);
        }
    }

    /**
     * Only head items count as compact; everything else leans.
     */
    private static boolean isCompactDisplayItem(ItemStack stack) {
        return PotBlockEntity.isHeadItem(stack);
    }

    private static void renderUprightOrLeaning(PotBlockEntity pot, ItemStack toolStack,
                                               PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                               float partialTick) {
        if (isCompactDisplayItem(toolStack)) {
            renderCompactUpright(pot, toolStack, pose, buffers, light, overlay, partialTick);
        } else {
            renderLeaningTool(pot, toolStack, pose, buffers, light, overlay);
        }
    }

    /**
     * Gives the horizontal angle from +x toward +z in 0..360: EAST 0, SOUTH 90, WEST 180, NORTH
     * -90 shifted to 270; vertical directions map to 0.
     */
    static float directionToPotAngleDeg(Direction dir) {
        if (dir.getAxis().isVertical()) return 0f;
        float deg = (float) Math.toDegrees(Math.atan2(dir.getStepZ(), dir.getStepX()));
        return deg < 0 ? deg + 360f : deg;
    }
    /**
     * Facing forced on faced perched blocks, whatever the pot's front.
     */
    private static final Direction PERCH_FACING = Direction.WEST;

    /**
     * Extra shrink for faced or full-cube perched blocks, on top of the general perch scale.
     */
    private static final float FACED_PERCH_SCALE = 0.5f;

    private static final float CRYSTAL_BALL_PERCH_SCALE = 1.0f;

    /**
     * Unused height constant kept beside the crystal-ball scale; the crystal-ball path applies
     * only CRYSTAL_BALL_PERCH_SCALE.
     */
    private static final float CRYSTAL_BALL_LIFT = 0.25f;

    /**
     * Spacing along local z between stacked book copies.
     */
    private static final float BOOK_ROW_SPACING = 0.09f;

    private static final float BOOK_ROW_TWIST_DEG = 4f;

    private static final float FACED_PERCH_YAW_DEG = -45f;

    /**
     * True when the item's model defers to a custom item renderer; such block items are drawn
     * through the item renderer instead of as a block model.
     */
    private static boolean hasCustomItemRenderer(ItemStack stack,
                                                  PotBlockEntity pot) {
        return Minecraft.getInstance().getItemRenderer()
                .getModel(stack, pot.getLevel(), null, 0).isCustomRenderer();
    }

    /**
     * Skipped without a level; the near flag is true only when the local player is within 4 blocks
     * of the pot centre (squared distance under 16).
     */
    private static void advanceDecorAnim(PotBlockEntity pot) {
        if (pot.getLevel() == null) return;
        LocalPlayer player = Minecraft.getInstance().player;
        boolean near = player != null
                && player.distanceToSqr(pot.getBlockPos().getCenter()) < 16.0;
        pot.decorAnim.advance(pot.getLevel().getGameTime(), pot.isDecorAfloat(), near);
    }

    private static void renderPlacedBlockAddon(PotBlockEntity pot, ItemStack toolStack,
                                               PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Front angles match directionToPotAngleDeg in radians; the default case covers NORTH and
        // any vertical front.
        if (!(toolStack.getItem() instanceof BlockItem blockItem)) return;
        PotGeometry.Shape shape = pot.getShape();
        Direction front = pot.getFrontDirection();
        float frontAngleRad;
        switch (front) {
            case EAST   -> frontAngleRad = 0f;
            case SOUTH  -> frontAngleRad = (float) (Math.PI / 2);
            case WEST   -> frontAngleRad = (float) Math.PI;
            default     -> frontAngleRad = (float) (3 * Math.PI / 2);
        }
        float inlaySurfaceRadius = shape.faceDecorRadius();
        float yc = shape.faceDecorCenterY();
        // Block centre is pushed 0.275 outward beyond the face decor radius so the block stands in
        // front of the inlay surface.
        float blockCenterRadius = inlaySurfaceRadius + 0.275f;
        float px = 0.5f + blockCenterRadius * (float) Math.cos(frontAngleRad);
        float pz = 0.5f + blockCenterRadius * (float) Math.sin(frontAngleRad);
        BlockState placedState =
                blockItem.getBlock().defaultBlockState();
        if (placedState.hasProperty(
                BlockStateProperties.HORIZONTAL_FACING)) {
            // A horizontally facing block is turned to the pot's front direction.
            placedState = placedState.setValue(
                    BlockStateProperties.HORIZONTAL_FACING,
                    front);
        }
        pose.pushPose();
        pose.translate(px, yc, pz);
        pose.scale(PANEL_SCALE, PANEL_SCALE, PANEL_SCALE);
        // After scaling, shifts so the model's horizontal centre and quarter-height point sit on
        // the computed anchor.
        pose.translate(-0.5, -0.25, -0.5);
        Minecraft.getInstance().getBlockRenderer()
                .renderSingleBlock(placedState, pose, buffers, light, overlay);
        pose.popPose();
    }

    private static void renderCompactUpright(PotBlockEntity pot, ItemStack stack,
                                             PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                             float partialTick) {
        PotGeometry.Shape shape = pot.getShape();
        float capY = shape.neckHeight();

        // Seed depends only on block position and item, so the jitter is stable frame to frame and
        // differs per pot and per item.
        long rawSeed = pot.getBlockPos().asLong() ^ ((long) stack.getItem().hashCode() << 21);

        long mixed = rawSeed;
        // Standard SplitMix64 finaliser steps that spread the seed's bits before seeding the RNG.
        mixed ^= mixed >>> 30; mixed *= 0xBF58476D1CE4E5B9L;
        mixed ^= mixed >>> 27; mixed *= 0x94D049BB133111EBL;
        mixed ^= mixed >>> 31;
        RandomSource rng = RandomSource.create(mixed);
        // Azimuth jitter spans -5..5 degrees.
        float azimuthJitter   = (rng.nextFloat() - 0.5f) * 10f;

        // Elevation and roll jitter have a random sign and a magnitude of 3..6 and 1..4 degrees,
        // so the jitter is never zero.
        float elevationJitterMag = 3f + rng.nextFloat() * 3f;
        float elevationJitter    = (rng.nextBoolean() ? elevationJitterMag : -elevationJitterMag);

        float rollJitterMag = 1f + rng.nextFloat() * 3f;
        float rollJitter    = (rng.nextBoolean() ? rollJitterMag : -rollJitterMag);

        // Position jitter is at most 0.0075 block on each horizontal axis.
        float posJitterX = (rng.nextFloat() - 0.5f) * 0.015f;
        float posJitterZ = (rng.nextFloat() - 0.5f) * 0.015f;

        final float ELEVATION_DEG = 20f;
        final float ROLL_DEG      = 6f;

        float outwardAngleDeg = directionToPotAngleDeg(pot.getFrontDirection());

        float yawToFrontDeg = 90f - outwardAngleDeg;

        final float LOOK_FRONT_RIGHT_DEG = 150f;
        float scale = 0.36f;

        float restingOffset = 0.09f;
        if (stack.is(ModTags.Items.ADDON_DECOR_RAISED)) {
            restingOffset += RAISED_DECOR_LIFT;
        }

        float rightOffset = shape.neckRadius() * 0.45f;
        float forwardOffset = shape.neckRadius() * 0.35f;

        pose.pushPose();

        // Transform order: lift to the neck top, face the pot front, step right and forward on the
        // neck, turn toward the front-right, tilt back, roll, then scale.
        pose.translate(0.5 + posJitterX, capY + restingOffset, 0.5 + posJitterZ);

        pose.mulPose(Axis.YP.rotationDegrees(yawToFrontDeg));

        pose.translate(rightOffset, 0f, forwardOffset);

        pose.mulPose(Axis.YP.rotationDegrees(LOOK_FRONT_RIGHT_DEG + azimuthJitter));

        pose.mulPose(Axis.XP.rotationDegrees(ELEVATION_DEG + elevationJitter));

        pose.mulPose(Axis.ZP.rotationDegrees(ROLL_DEG + rollJitter));

        pose.scale(scale, scale, scale);

        // The crystal ball gets its own scaled and shifted pose; if its renderer reports nothing
        // drawn, the plain item is drawn with the outer pose after the inner one is popped.
        if (CrystalBallDecorRenderer.isCrystalBall(stack)) {
            pose.pushPose();
            pose.scale(CRYSTAL_BALL_PERCH_SCALE, CRYSTAL_BALL_PERCH_SCALE,
                    CRYSTAL_BALL_PERCH_SCALE);
            pose.translate(-0.5, -0.25, -0.5);
            boolean drawn = CrystalBallDecorRenderer.render(
                    pot, partialTick, pose, buffers, light, overlay);
            pose.popPose();
            if (!drawn) {

                Minecraft.getInstance().getItemRenderer().renderStatic(
                        stack, ItemDisplayContext.FIXED,
                        light, overlay, pose, buffers, pot.getLevel(), 0);
            }
        } else if (stack.is(Items.BELL)) {
            // Recentres the unit block model on the perch point before the bell is drawn.
            pose.translate(-0.5, -0.5, -0.5);
            SeasonalDecorRenderer.renderBell(pot, partialTick, pose, buffers, light, overlay);
        } else if (stack.getItem() instanceof BlockItem blockItem
                && !(blockItem.getBlock() instanceof SkullBlock)
                && !hasCustomItemRenderer(stack, pot)) {

            boolean faced = stack.is(ModTags.Items.INLAY_FACED);
            // A full cube with no faced tag only gets the extra half scale; a faced block is also
            // yawed 45 degrees and given its display form and forced facing.
            boolean fullCube = Block.isShapeFullBlock(
                    blockItem.getBlock().defaultBlockState().getShape(
                            EmptyBlockGetter.INSTANCE,
                            BlockPos.ZERO));
            if (faced || fullCube) {
                pose.scale(FACED_PERCH_SCALE, FACED_PERCH_SCALE, FACED_PERCH_SCALE);
            }
            if (faced) pose.mulPose(Axis.YP.rotationDegrees(FACED_PERCH_YAW_DEG));
            pose.translate(-0.5, -0.5, -0.5);
            BlockState perched =
                    blockItem.getBlock().defaultBlockState();
            int perchedLight = light;
            if (faced) {
                perched = HalloweenForms.display(perched);
                if (perched.hasProperty(
                        BlockStateProperties.HORIZONTAL_FACING)) {
                    perched = perched.setValue(BlockStateProperties.HORIZONTAL_FACING,
                            PERCH_FACING);
                }
                // A faced block that emits light is drawn at full brightness instead of the world
                // light.
                if (perched.getLightEmission() > 0) perchedLight = LightTexture.FULL_BRIGHT;
            }
            Minecraft.getInstance().getBlockRenderer()
                    .renderSingleBlock(perched, pose, buffers, perchedLight, overlay);
        } else {

            // Only books stack, up to 4; for 4 copies the z offsets are -1.5, -0.5, 0.5 and 1.5
            // times the spacing.
            int copies = stack.is(ModTags.Items.C_BOOKS)
                    ? Math.min(stack.getCount(), 4) : 1;
            for (int i = 0; i < copies; i++) {
                pose.pushPose();
                if (copies > 1) {

                    pose.translate(0, 0, (i - (copies - 1) / 2f) * BOOK_ROW_SPACING);
                    // Twist alternates sign and grows with index: 0, -4, +8 and -12 degrees for
                    // copies 0 to 3.
                    pose.mulPose(Axis.YP.rotationDegrees(
                            (i % 2 == 0 ? 1f : -1f) * BOOK_ROW_TWIST_DEG * i));
                }
                // Each stacked copy is drawn as a single-item stack, and the copy index is passed
                // as the seed so the copies can differ.
                Minecraft.getInstance().getItemRenderer().renderStatic(
                        copies > 1 ? stack.copyWithCount(1) : stack,
                        ItemDisplayContext.FIXED,
                        light, overlay, pose, buffers, pot.getLevel(), i);
                pose.popPose();
            }
        }

        pose.popPose();
    }

    private static void renderLeaningTool(PotBlockEntity pot, ItemStack toolStack,
                                          PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        PotGeometry.Shape shape = pot.getShape();

        float capY = shape.neckHeight();
        float capRadius = shape.neckRadius();

        // Leaning contact points are chosen close to the neck top (0.4 of the neck radius out) and
        // near the rim edge (0.95 of the rim radius out, 0.05 above the rim).
        float rimY = shape.outerHeightAt(shape.outerPointCount() - 1) + 0.05f;
        float rimRadius = shape.outerRadiusAt(shape.outerPointCount() - 1);

        float topOffset = capRadius * 0.4f;
        float bottomOffset = rimRadius * 0.95f;

        float dOutward = bottomOffset - topOffset;
        float dy = rimY - capY;
        // atan2 of outward run over height gives the lean from vertical; the added 180 degrees
        // turns the item upside down, head toward the lower end.
        float leanAngleDeg = (float) Math.toDegrees(Math.atan2(dOutward, dy)) + 180f;

        // The item is centred at the midpoint between the two contact points, so its length spans
        // them.
        float midY = (capY + rimY) / 2f;
        float midOutward = (topOffset + bottomOffset) / 2f;

        float rightOffset = capRadius * 0.45f;

        float outwardAngleDeg = directionToPotAngleDeg(pot.getFrontDirection());
        float yawToFrontDeg = 90f - outwardAngleDeg;

        final float TWIST_DEG      = -2f;
        final float RIGHT_TILT_DEG = -15f;

        pose.pushPose();
        pose.translate(0.5, midY, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yawToFrontDeg));
        pose.translate(rightOffset, 0f, midOutward);
        pose.mulPose(Axis.XP.rotationDegrees(leanAngleDeg));
        pose.mulPose(Axis.ZP.rotationDegrees(RIGHT_TILT_DEG));
        pose.mulPose(Axis.YP.rotationDegrees(TWIST_DEG));
        pose.scale(0.32f, 0.32f, 0.32f);

        // Drawn with no level, unlike the other item draws here, which pass the pot's level.
        Minecraft.getInstance().getItemRenderer().renderStatic(
            toolStack,
            ItemDisplayContext.FIXED,
            light,
            overlay,
            pose,
            buffers,
            null,
            0
        );

        // Tools get a ribbon bow only while tools are on vacation; its boxes are placed in the
        // tool's rotated and scaled space, with two darker tails hanging below the knot.
        if (toolStack.is(ModTags.Items.ADDON_TOOL)
                && Holiday.toolsOnVacation()) {
            pose.pushPose();
            pose.translate(-0.10f, -0.10f, 0.05f);
            pose.mulPose(Axis.ZP.rotationDegrees(RIBBON_TURN_DEG));
            pose.scale(1.7f, 1.7f, 1.7f);
            PoseStack.Pose last = pose.last();
            final int RIBBON = 0xC8102E;
            HolidayDraw.box(last, buffers,
                    -0.020f, -0.07f, -0.020f, 0.020f, 0.07f, 0.020f, RIBBON, light);
            HolidayDraw.cube(last, buffers,
                    0.000f, 0.000f, 0.000f, 0.035f, RIBBON, light);
            HolidayDraw.cube(last, buffers,
                    -0.07f, 0.025f, 0.000f, 0.035f, RIBBON, light);
            HolidayDraw.cube(last, buffers,
                     0.07f, 0.025f, 0.000f, 0.035f, RIBBON, light);
            HolidayDraw.box(last, buffers,
                    -0.050f, -0.16f, -0.008f, -0.020f, -0.02f, 0.008f, 0xA00D24, light);
            HolidayDraw.box(last, buffers,
                     0.020f, -0.16f, -0.008f, 0.050f, -0.02f, 0.008f, 0xA00D24, light);
            pose.popPose();
        }
        pose.popPose();
    }

    static int substrateTint(BlockState substrate) {
        // Grass uses a fixed temperature and humidity sample, not the local biome, so every pot
        // shows the same green.
        if (substrate.is(Blocks.GRASS_BLOCK)
                || substrate.is(Blocks.SHORT_GRASS)
                || substrate.is(Blocks.TALL_GRASS)) {
            return GrassColor.get(0.8, 0.4);
        }
        if (substrate.is(Blocks.WATER)) {
            return 0x3F76E4;
        }
        // White means the sprite is drawn untinted.
        return 0xFFFFFF;
    }

    /**
     * Memoises one sprite per horizontal side, indexed by get2DDataValue 0..3; a separate resolved
     * flag is needed because null is a valid cached answer. Vertical sides have index -1 and
     * always hit the source.
     */
    static PotGeometry.InlayLookup cachedLookup(PotGeometry.InlayLookup source) {
        TextureAtlasSprite[] sprites = new TextureAtlasSprite[4];
        boolean[] resolved = new boolean[4];
        return side -> {
            int i = side.get2DDataValue();
            if (i < 0) return source.spriteFor(side);
            if (!resolved[i]) {
                sprites[i] = source.spriteFor(side);
                resolved[i] = true;
            }
            return sprites[i];
        };
    }

    /**
     * Only MATERIAL inlays give a sprite; the cast relies on that kind always being a block item.
     */
    static TextureAtlasSprite resolveInlaySprite(ItemStack stack) {

        if (InlayContent.classify(stack)
                != InlayContent.Kind.MATERIAL) return null;
        return resolveSprite(((BlockItem) stack.getItem())
                .getBlock().defaultBlockState());
    }

    /**
     * Uses the model's particle icon as the single texture for the whole pot body.
     */
    static TextureAtlasSprite resolveSprite(BlockState sourceState) {
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        return dispatcher.getBlockModel(sourceState).getParticleIcon(ModelData.EMPTY);
    }

    /**
     * Takes the sprite of the first up-facing culled quad, sampled with a fresh random source; a
     * model with none falls back to the particle icon.
     */
    static TextureAtlasSprite resolveTopSprite(BlockState sourceState) {
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        BakedModel model = dispatcher.getBlockModel(sourceState);
        List<BakedQuad> quads = model.getQuads(sourceState, Direction.UP,
                        RandomSource.create());
        if (!quads.isEmpty()) {
            return quads.get(0).getSprite();
        }
        return resolveSprite(sourceState);
    }
}
