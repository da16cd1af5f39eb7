/*
 * Draws seasonal and novelty decor for items placed on a pot, chosen by the item and sometimes by
 * an active holiday. `render` checks the stack against each known decor in a fixed order; the
 * first match wins. It returns true when the decor is handled, so the caller skips the plain item,
 * and false when the caller should draw the item itself. Placement mostly goes through `perch` or
 * the pot's neck geometry. Timed animations compare game time against timestamps on
 * `pot.decorAnim` (`meltAt`, `chimeAt`). `STAR_BOUNDS` and `bellBody` are static caches shared by
 * every pot.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BellRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class SeasonalDecorRenderer {
    private SeasonalDecorRenderer() {}

    /**
     * Returns true for a matched decor even when nothing is drawn. A snow globe during Yule draws
     * nothing here, and a nether star under a Christmas tree leaves its drawing to `renderTree`.
     * It returns false for unmatched stacks, an idle unbuilt snowman, and a star with no star
     * block outside the topper case.
     */
    public static boolean render(PotBlockEntity pot, ItemStack stack, float partialTick,
                                  PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        if (stack.is(Items.SNOWBALL)) {
            return snowman(pot, partialTick, poseStack, buffer, light, overlay);
        }
        if (stack.is(ModTags.Items.SNOW_GLOBE) && Holiday.isActive(Holiday.YULE)) {
            return true;
        }
        if (stack.is(Items.STICK) && Holiday.isActive(Holiday.MAY_DAY)) {
            maypole(pot, partialTick, poseStack, buffer, light);
            return true;
        }
        if (stack.is(ModTags.Items.EASTER_EGG)) {
            eggs(pot, stack, poseStack, buffer, light, overlay);
            return true;
        }
        if (stack.is(Items.NETHER_STAR)) {
            return netherStar(pot, stack, partialTick, poseStack, buffer, overlay, light);
        }
        if (stack.is(Items.PHANTOM_MEMBRANE)) {
            CritterDecorRenderer.bats(pot, time(pot, partialTick), poseStack, buffer, light, overlay);
            return true;
        }
        if (stack.is(Items.STRING)) {
            CritterDecorRenderer.spiders(pot, time(pot, partialTick), poseStack, buffer, light, overlay);
            return true;
        }
        return false;
    }

    /* ------------------------------------------------------------------
     * Helpers
     * ------------------------------------------------------------------ */

    private static float time(PotBlockEntity pot, float partialTick) {
        // Adds the partial tick to the game time so animation moves smoothly between ticks;
        // gameTime 100 and partialTick 0.25 give 100.25. With no level the base is 0.
        return (pot.getLevel() != null ? pot.getLevel().getGameTime() : 0L) + partialTick;
    }

    /**
     * Moves the pose to the perch point on the pot's neck, turned to face the
     * pot's front.
     */
    private static void perch(PotBlockEntity pot, PoseStack poseStack) {
        PotGeometry.Shape shape = pot.getShape();
        float outward = PotBlockEntityRenderer.directionToPotAngleDeg(pot.getFrontDirection());
        // Moves to the pot's centre at neck height, then turns so the following offset is measured
        // from the front. With neckRadius 0.2 the perch sits 0.09 and 0.07 out along the turned
        // axes.
        poseStack.translate(0.5, shape.neckHeight(), 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F - outward));
        poseStack.translate(shape.neckRadius() * 0.45F, 0.0F, shape.neckRadius() * 0.35F);
    }

    /**
     * One block scaled by {@code size}, squashed vertically by {@code squash},
     * sitting {@code y} above the current origin.
     */
    private static void block(BlockState state, float y, float size, float squash,
                               PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        poseStack.pushPose();
        poseStack.translate(0.0F, y, 0.0F);
        // Scaling before the -0.5 shift keeps the block centred horizontally on the origin, with
        // its base resting at `y`.
        poseStack.scale(size, size * squash, size);
        poseStack.translate(-0.5, 0.0, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, poseStack, buffer, light, overlay);
        poseStack.popPose();
    }

    /* ------------------------------------------------------------------
     * Snowball → snowman (melting)
     * ------------------------------------------------------------------ */

    private static final int MELT_TICKS = 60;

    private static boolean snowman(PotBlockEntity pot, float partialTick, PoseStack poseStack,
                                    MultiBufferSource buffer, int light, int overlay) {
        // A running melt animation is drawn even when no snowman is built.
        float melt = 0.0F;
        // Gives the ticks since the melt started. Without a level it is -1, so the melt branch is
        // skipped. gameTime 130, meltAt 100 and partialTick 0.5 give 30.5, so melt is 30.5 / 60 ≈
        // 0.51.
        float since = pot.getLevel() != null ? pot.getLevel().getGameTime() - pot.decorAnim.meltAt + partialTick : -1.0F;
        // The melt plays for 60 ticks whether or not the snowman is still built. After that, only
        // a built snowman is drawn, with melt 0.
        if (since >= 0.0F && since < MELT_TICKS) {
            melt = since / MELT_TICKS;
        } else if (!pot.holiday.snowmanBuilt()) {
            return false; // idle, and not built: no snowman to draw
        }
        // The pillar only ever gets SHORTER (even a mostly-melted one isn't flat)
        float squash = 1.0F - 0.75F * melt;
        poseStack.pushPose();
        perch(pot, poseStack);
        CritterDecorRenderer.snowman(poseStack, buffer, light, overlay, squash, melt);
        poseStack.popPose();
        return true;
    }

    /* ------------------------------------------------------------------
     * Stick → maypole (with ribbons)
     * ------------------------------------------------------------------ */

    private static final int[] RIBBON_COLORS = {
            0xE8352E, 0xF2C230, 0x3DA35D, 0x3A7BD5
    };

    private static void maypole(PotBlockEntity pot, float partialTick, PoseStack poseStack,
                                 MultiBufferSource buffer, int light) {
        // Uses the same game-time-plus-partial-tick clock as `time`.
        float time = (pot.getLevel() != null ? pot.getLevel().getGameTime() : 0L) + partialTick;
        poseStack.pushPose();
        perch(pot, poseStack);
        PoseStack.Pose pose = poseStack.last();
        float top = 0.5F;
        // A thin pole 0.024 wide rising to `top`, with a small cube finial just above it.
        HolidayDraw.box(pose, buffer, -0.012F, 0.0F, -0.012F, 0.012F, top, 0.012F, 0xEDE2C8, light);
        HolidayDraw.cube(pose, buffer, 0.0F, top + 0.012F, 0.0F, 0.018F, 0xF2C230, light);
        int segments = 24;
        // Four ribbons of 25 points each. `time * 0.03` turns them all over time, and `k * PI / 2`
        // keeps them a quarter turn apart. `f * 6` winds each one just under a full turn along its
        // length. The radius widens from 0.014 to 0.099 as y falls from 0.49 to 0.09, so each
        // ribbon spirals outward down a cone; f = 0.5 gives r 0.0565 at y 0.29.
        for (int k = 0; k < RIBBON_COLORS.length; k++) {
            float[][] path = new float[segments + 1][];
            for (int s = 0; s <= segments; s++) {
                float f = (float) s / segments;
                double a = time * 0.03 + k * Math.PI / 2.0 + f * 6.0;
                float r = 0.014F + 0.085F * f;
                float y = top - 0.01F - 0.40F * f;
                path[s] = new float[]{r * (float) Math.cos(a), y, r * (float) Math.sin(a)};
            }
            HolidayDraw.ribbon(pose, buffer, path, 0.012F, RIBBON_COLORS[k], light);
        }
        poseStack.popPose();
    }

    /* ------------------------------------------------------------------
     * Eggs
     * ------------------------------------------------------------------ */

    private static void eggs(PotBlockEntity pot, ItemStack stack, PoseStack poseStack,
                              MultiBufferSource buffer, int light, int overlay) {
        PotGeometry.Shape shape = pot.getShape();
        // Draws at most four eggs whatever the stack count; a count of 0 draws none.
        int n = Math.min(stack.getCount(), 4);
        double front = HolidayDraw.frontAngle(pot.getFrontDirection());
        // The block position seeds the hashes, so each egg's tilt stays fixed from frame to frame
        // and differs between pots.
        long seed = pot.getBlockPos().asLong();
        float r = shape.neckRadius() * 0.62F;
        // A one-item copy, so the item renderer draws a single egg.
        ItemStack one = stack.copyWithCount(1);
        for (int i = 0; i < n; i++) {
            // Eggs sit 0.42 radians apart, starting 0.5 before the front angle; four eggs span
            // from front - 0.5 to front + 0.76.
            double a = front - 0.5 + i * 0.42;
            float[] xz = HolidayDraw.rimPoint(shape, a, r);
            poseStack.pushPose();
            poseStack.translate(xz[0], shape.neckHeight() + 0.06F, xz[1]);
            poseStack.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - a)));
            // The tilts come from position hashes; a hash of 0.5 gives -50° about X and 0° about
            // Z.
            poseStack.mulPose(Axis.XP.rotationDegrees(-60.0F + 20.0F * HolidayDraw.hash(seed, i + 800)));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-20.0F + 40.0F * HolidayDraw.hash(seed, i + 810)));
            poseStack.scale(0.2F, 0.2F, 0.2F);
            Minecraft.getInstance().getItemRenderer().renderStatic(one, ItemDisplayContext.FIXED,
                    light, overlay, poseStack, buffer, pot.getLevel(), i);
            poseStack.popPose();
        }
    }

    /* ------------------------------------------------------------------
     * Nether star
     * ------------------------------------------------------------------ */

    public static boolean christmasTree(PotBlockEntity pot) {
        BlockState plant = pot.getContainedPlant();
        BlockState substrate = pot.getSubstrate();
        // All conditions must hold. The substrate only needs to have the SNOWY property; its value
        // is not checked.
        return plant != null && substrate != null
                && Holiday.isActive(Holiday.YULE)
                && plant.is(ModTags.Blocks.YULE_TREE)
                && substrate.hasProperty(BlockStateProperties.SNOWY);
    }

    private static final int[] BAUBLE_COLORS = {
            0xD6262B, 0xF0C419, 0x2E6FD8, 0xE9E9E9
    };

    /**
     * The potted spruce dressed as a Christmas tree: stacked leaf tiers
     * narrowing to the top, baubles, and a turning star above it.
     */
    public static void renderTree(PotBlockEntity pot, float partialTick, PoseStack poseStack,
                                   MultiBufferSource buffer, int light, int overlay) {
        PotGeometry.Shape shape = pot.getShape();
        float time = (pot.getLevel() != null ? pot.getLevel().getGameTime() : 0L) + partialTick;
        long seed = pot.getBlockPos().asLong();
        // The tree scales with the neck but never above 1; neckRadius 0.25 gives 0.6.
        float scale = Math.min(1.0F, shape.neckRadius() * 2.4F);
        poseStack.pushPose();
        poseStack.translate(0.5, shape.neckHeight(), 0.5);
        poseStack.scale(scale, scale, scale);

        BlockState log = Blocks.SPRUCE_LOG.defaultBlockState();
        BlockState leaves = Blocks.SPRUCE_LEAVES.defaultBlockState();

        // Trunk stub.
        poseStack.pushPose();
        // The trunk is a spruce log squashed to 0.07 × 0.16 × 0.07 and centred on the pot axis.
        poseStack.scale(TRUNK_WIDTH, TRUNK_HEIGHT, TRUNK_WIDTH);
        poseStack.translate(-0.5, 0.0, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(log, poseStack, buffer, light, overlay);
        poseStack.popPose();

        // Tiers from the rim up, rotating so their corners don't line up.
        for (int k = 0; k < TIERS; k++) {
            // Widths shrink from 0.36 at the bottom tier to 0.10 at the fifth. Bases rise from
            // 0.08 to 0.54, so the top tier ends at 0.69, just under the star at 0.75.
            float w = TIER_BASE_WIDTH - k * TIER_NARROWING;
            float y = TIER_START + k * TIER_STEP;
            poseStack.pushPose();
            poseStack.translate(0.0F, y, 0.0F);
            // Alternating 0° and 45° turns also turn the bauble corners, because the baubles are
            // placed in this rotated frame.
            poseStack.mulPose(Axis.YP.rotationDegrees(k % 2 == 0 ? 0.0F : 45.0F));
            poseStack.pushPose();
            poseStack.scale(w, TIER_HEIGHT, w);
            poseStack.translate(-0.5, 0.0, -0.5);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(leaves, poseStack, buffer, light, overlay);
            poseStack.popPose();
            // Baubles ring the tier, one at each of its four corners.
            PoseStack.Pose pose = poseStack.last();
            // Half the tier width puts a bauble at each corner of the tier's square, 0.02 above
            // its base.
            float c = w / 2.0F + 0.01F; // just off the tier's surface
            for (int b = 0; b < 4; b++) {
                float bx = (b % 2 == 0) ? c : -c;
                float bz = (b < 2) ? c : -c;
                // The hash is scaled to a colour index. The modulo keeps the index inside the
                // array if the scaled value reaches 4; a hash of 0.6 gives index 2.
                int rgb = BAUBLE_COLORS[(int) (HolidayDraw.hash(seed, k * 4 + b) * BAUBLE_COLORS.length) % BAUBLE_COLORS.length];
                HolidayDraw.cube(pose, buffer, bx, 0.02F, bz, 0.016F, rgb, light);
            }
            poseStack.popPose();
        }

        // The star itself — the real block when the other mod is loaded.
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.75000006F, 0.0F);
        // Two degrees per tick gives one full turn every 180 ticks.
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 2.0F));
        drawStar(pot, poseStack, buffer, overlay, TREE_STAR_SIZE);
        poseStack.popPose();

        poseStack.popPose();
    }

    /** Tree and star proportions, in model units. */
    private static final float TRUNK_WIDTH = 0.07F;
    private static final float TRUNK_HEIGHT = 0.16F;
    private static final int TIERS = 5;
    private static final float TIER_BASE_WIDTH = 0.36F;
    private static final float TIER_NARROWING = 0.065F;
    private static final float TIER_START = 0.08F;
    private static final float TIER_STEP = 0.115F;
    private static final float TIER_HEIGHT = 0.15F;
    private static final float TREE_STAR_SIZE = 0.15F;
    private static final float TOPPER_STAR_SIZE = 0.16F;
    private static final float PERCH_STAR_SIZE = 0.15F;

    /** Measured model bounds per star block state. */
    private static final Map<BlockState, float[]> STAR_BOUNDS = new ConcurrentHashMap<>();

    /**
     * One star whose largest extent is {@code size}. The star block renders
     * centred and scaled to fit; absent it, the nether-star item stands in.
     */
    private static void drawStar(PotBlockEntity pot, PoseStack poseStack, MultiBufferSource buffer,
                                  int overlay, float size) {
        // The supplier looks the block up in the registry on every call.
        BlockState star = STAR_BLOCK.get();
        // Only states rendered as a baked model are measured; any other shape leaves `bounds` null
        // and uses the item fallback.
        float[] bounds = star != null && star.getRenderShape() == RenderShape.MODEL
                ? STAR_BOUNDS.computeIfAbsent(star, SeasonalDecorRenderer::modelBounds) : null;
        poseStack.pushPose();
        if (bounds != null && bounds.length == 6) {
            // The largest side is scaled to `size`, and the model's centre is moved to the origin.
            // Bounds 0.25..0.75 on every axis give extent 0.5, so size 0.15 makes s 0.3 and the
            // shift -0.5 on each axis. The star is drawn full-bright.
            float extent = Math.max(bounds[3] - bounds[0], Math.max(bounds[4] - bounds[1], bounds[5] - bounds[2]));
            float s = size / extent;
            poseStack.scale(s, s, s);
            poseStack.translate(-(bounds[0] + bounds[3]) / 2.0F, -(bounds[1] + bounds[4]) / 2.0F, -(bounds[2] + bounds[5]) / 2.0F);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(star, poseStack, buffer, LightTexture.FULL_BRIGHT, overlay);
        } else {
            // The fallback star item is drawn at twice `size`, so 0.15 gives 0.3, also
            // full-bright.
            poseStack.scale(size * 2.0F, size * 2.0F, size * 2.0F);
            Minecraft.getInstance().getItemRenderer().renderStatic(new ItemStack(Items.NETHER_STAR),
                    ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT, overlay, poseStack, buffer, pot.getLevel(), 0);
        }
        poseStack.popPose();
    }

    /**
     * The bounds of a baked model's quad vertices as
     * {@code {minX, minY, minZ, maxX, maxY, maxZ}}, or an empty array when the
     * model has no vertices or no extent to centre by.
     */
    private static float[] modelBounds(BlockState state) {
        // Collects quads from the unculled list (null side) and from each of the six face lists.
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean any = false;
        for (Direction side : new Direction[]{null, Direction.DOWN, Direction.UP, Direction.NORTH,
                Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // A fixed seed makes models with random variants give the same quads on every
            // measurement.
            for (BakedQuad quad : model.getQuads(state, side, RandomSource.create(42L))) {
                int[] data = quad.getVertices();
                // Each of a quad's four vertices takes `stride` ints. The first three hold the
                // position as float bits.
                int stride = data.length / 4;
                for (int v = 0; v < 4; v++) {
                    for (int a = 0; a < 3; a++) {
                        float c = Float.intBitsToFloat(data[v * stride + a]);
                        min[a] = Math.min(min[a], c);
                        max[a] = Math.max(max[a], c);
                    }
                    any = true;
                }
            }
        }
        if (!any) return new float[0];
        float extent = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
        // A model whose largest side is at most 1.0E-4 would make the scale in `drawStar` blow up,
        // so it is treated like an empty one.
        if (extent <= 1.0E-4F) return new float[0]; // not a thing we can centre by
        return new float[]{min[0], min[1], min[2], max[0], max[1], max[2]};
    }

    private static boolean netherStar(PotBlockEntity pot, ItemStack stack, float partialTick,
                                       PoseStack poseStack, MultiBufferSource buffer, int overlay, int light) {
        // Returns true without drawing, so the caller does not draw the item on top of the tree.
        if (christmasTree(pot)) {
            // The Christmas tree draws its own star.
            return true;
        }
        float time = time(pot, partialTick);
        // During Yule the star tops a contained plant; otherwise it sits on the perch.
        boolean topper = Holiday.isActive(Holiday.YULE) && pot.getContainedPlant() != null;
        BlockState star = STAR_BLOCK.get();
        if (!topper && star == null) {
            return false; // no star block to perch: leave the item to the caller
        }
        poseStack.pushPose();
        if (topper) {
            // A topper floats 0.10 above the plant and turns at 2° per tick. The perched star sits
            // 0.12 above the perch and turns at a quarter of that speed.
            poseStack.translate(0.5, plantTop(pot) + 0.10, 0.5);
            poseStack.mulPose(Axis.YP.rotationDegrees(time * 2.0F));
        } else {
            perch(pot, poseStack);
            poseStack.translate(0.0, 0.12, 0.0);
            poseStack.mulPose(Axis.YP.rotationDegrees(time * 0.5F));
        }
        drawStar(pot, poseStack, buffer, overlay, topper ? TOPPER_STAR_SIZE : PERCH_STAR_SIZE);
        poseStack.popPose();
        return true;
    }

    /** The top of the contained plant in model units, at its current rendered size. */
    private static float plantTop(PotBlockEntity pot) {
        PotGeometry.Shape shape = pot.getShape();
        BlockState plant = pot.getContainedPlant();
        float minY = 0.0F, maxY = 1.0F, widest = 1.0F;
        try {
            // The plant's outline shape is measured in an empty world at the origin. Any exception
            // leaves the full-block defaults.
            AABB bounds = plant.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, CollisionContext.empty()).bounds();
            minY = (float) bounds.minY;
            maxY = (float) bounds.maxY;
            widest = (float) Math.max(bounds.maxX - bounds.minX, bounds.maxZ - bounds.minZ);
        } catch (Exception ignored) {
            // defaults: a full block
        }
        // Growth progress 0 gives 0.325 and progress 1 gives 0.5.
        float scale = 0.5F * (0.65F + 0.35F * pot.stagelessGrowthProgress());
        // Keep the footprint within 80% of the neck's diameter.
        float cap = Math.min(0.4F, 2.0F * shape.neckRadius() * 0.8F / Math.max(widest, 0.01F));
        scale = Math.min(scale, cap);
        // Double-tall plants get an extra block of height.
        float height = (maxY - minY) + (plant.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) ? 1.0F : 0.0F);
        // Height is at least one tier height. A one-block plant at scale 0.32 on a 0.5 neck tops
        // out at 0.82.
        return shape.neckHeight() + Math.max(TIER_HEIGHT, height) * scale;
    }

    /**
     * The Nether Star block from another mod, looked up by registry name;
     * {@code null} when that mod isn't loaded.
     */
    private static final Supplier<BlockState> STAR_BLOCK = () ->
            BuiltInRegistries.BLOCK
                    .getOptional(ResourceLocation.fromNamespaceAndPath(
                            "mcfearborist", "nether_star_block"))
                    .map(Block::defaultBlockState)
                    .orElse(null);

    /* ------------------------------------------------------------------
     * Bell (chime on ding)
     * ------------------------------------------------------------------ */

    private static ModelPart bellBody;

    public static void renderBell(PotBlockEntity pot, float partialTick, PoseStack poseStack,
                                   MultiBufferSource buffer, int light, int overlay) {
        // The bell block, then its body part swinging while a chime plays.
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                Blocks.BELL.defaultBlockState(), poseStack, buffer, light, overlay);
        if (bellBody == null) {
            bellBody = Minecraft.getInstance().getEntityModels()
                    .bakeLayer(ModelLayers.BELL).getChild("bell_body");
        }
        float swing = 0.0F;
        if (pot.getLevel() != null) {
            // The swing lasts 50 ticks after `chimeAt`. It swings up to 25° with a sine of period
            // about 12.6 ticks and fades linearly to zero. At since 10 it is sin(5) × 0.436 × 0.8
            // ≈ -0.33 radians.
            float since = pot.getLevel().getGameTime() - pot.decorAnim.chimeAt + partialTick;
            if (since >= 0.0F && since < 50.0F) {
                swing = (float) Math.sin(since * 0.5F) * (float) Math.toRadians(25.0)
                        * (1.0F - since / 50.0F);
            }
        }
        bellBody.xRot = swing;
        VertexConsumer vc = BellRenderer.BELL_RESOURCE_LOCATION.buffer(buffer,
                RenderType::entitySolid);
        bellBody.render(poseStack, vc, light, overlay);
        // Resets the shared part so no leftover swing carries into the next draw.
        bellBody.xRot = 0.0F;
    }
}
