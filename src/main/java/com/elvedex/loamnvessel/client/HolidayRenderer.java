package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.holiday.HolidayClock;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Seasonal dressing drawn on top of any pot, each piece gated on the active {@link Holiday}.
 * The vessel renderer calls {@link #render} with the pot's pose; this class adds only the
 * holiday touches.
 */
public final class HolidayRenderer {

    private HolidayRenderer() {
    }

    /* ----------------------------------------------------------------------------------
     * tuning
     * ---------------------------------------------------------------------------------- */

    /** Red, green, blue, gold, violet. */
    private static final int[] BULB_COLORS = {0xFF2A2A, 0x2AD14A, 0x2F6BFF, 0xFFD02A, 0xD84DFF};
    private static final int BULBS = 12;
    /** Ticks a lit bulb keeps each colour. */
    private static final int BULB_CYCLE_TICKS = 30;
    private static final float BULB_HALF = 0.014f;

    private static final float CHASE_LAP_TICKS = 40f;
    private static final float CHASE_FLOOR = 0.3f;

    /** Rows of the grass lining around the rim. */
    private static final float[][] GRASS_ROWS = {
            // blade count, lerp from inner to outer radius, drop below the rim, tip degrees
            {14, 0.0f, 0.040f, 35f},
            {12, 0.5f, 0.070f, 60f},
            {14, 1.0f, 0.020f, 10f}
    };
    private static final int CROWN_FLOWERS = 10;

    /** Height of the globe dome above the rim. */
    private static final float GLOBE_HEIGHT = 0.55f;

    private static final int GLOBE_FLAKE_COUNT = 36;
    private static final float GLOBE_FLAKE_HALF = 0.006f;
    /** Base alpha of the glass. */
    private static final float GLOBE_GLASS = 0.040f;

    private static final float GLOBE_EDGE = 0.140f;

    private static final int SUNBURST_RISE_TICKS = 14;
    private static final double SUNBURST_HEIGHT = 2.20;
    private static final Vector3f[] FIREWORK_COLORS = {
            new Vector3f(1f, 0.78f, 0.25f), new Vector3f(0.95f, 0.15f, 0.2f), new Vector3f(1f, 1f, 1f)
    };
    /** Ticks between successive bursts in one show. */
    private static final int FIREWORK_STAGGER = 12;
    private static final float SHIMMER_ALPHA = 0.06f;
    private static final float CROWN_INSET = 0.125f;
    private static final float CROWN_SINK = 0.125f;

    /* ----------------------------------------------------------------------------------
     * per holiday
     * ---------------------------------------------------------------------------------- */

    public static void render(PotBlockEntity pot, float partialTick, PoseStack pose,
                              MultiBufferSource buffers, int light, int overlay) {
        Level level = pot.getLevel();
        if (level == null) return;

        PotGeometry.Shape shape = pot.getShape();
        // Render-time effects use partialTick so they animate smoothly between ticks. Particles
        // below use the whole tick.
        float time = level.getGameTime() + partialTick;

        // Each holiday is checked separately, so any active holidays draw together.
        if (Holiday.isActive(Holiday.YULE)) {
            stringLights(pot, shape, time, pose, buffers, light);
            holly(pot, shape, pose, buffers, light, overlay);
            if (pot.getDecor().is(ModTags.Items.SNOW_GLOBE)) {
                snowGlobe(pot, shape, time, pose, buffers, light);
            }
        }
        // Aurora draws only in natural dimensions. The time-of-day windows below assume a
        // day–night cycle.
        if (Holiday.isActive(Holiday.NEW_YEAR) && level.dimensionType().natural()) {
            aurora(pot, shape, level, time, pose, buffers);
        }
        if (Holiday.isActive(Holiday.VALENTINES)) {
            bankedCoals(pot, shape, time, pose, buffers);
            heatShimmer(pot, shape, time, pose, buffers);
        }
        if (Holiday.isActive(Holiday.EASTER)) {
            grassLining(pot, shape, level, pose, buffers, light, overlay);
        }
        if (Holiday.isActive(Holiday.MAY_DAY)) {
            // The lily offering shows all May Day; the flower crown only on its own days.
            rimItem(pot, shape, new ItemStack(Items.LILY_OF_THE_VALLEY), 0.24f, pose, buffers, light, overlay);
            if (Holiday.flowerCrownDays()) {
                flowerCrown(pot, shape, pose, buffers, light, overlay);
            }
        }

        // Particles live at block coordinates, not in the pose; spawn them once per tick.
        long tick = level.getGameTime();
        // Render can run more than once in a game tick, so the tick number is stored on the pot
        // and particles spawn only on the first call of each tick. Without this, particle counts
        // would grow with frame rate.
        if (pot.decorAnim.effectTick != tick) {
            pot.decorAnim.effectTick = tick;
            particles(pot, shape, level);
        }
    }

    /* ----------------------------------------------------------------------------------
     * helpers
     * ---------------------------------------------------------------------------------- */

    private static float rimRadius(PotGeometry.Shape shape) {
        // The rim is taken as the last outer profile point.
        return shape.outerRadiusAt(shape.outerPointCount() - 1);
    }

    private static float rimHeight(PotGeometry.Shape shape) {
        return shape.outerHeightAt(shape.outerPointCount() - 1);
    }

    /**
     * A string of coloured bulbs around the rim. When lit, a bright crest chases around the
     * pot; the chase phase is world time, so neighbouring pots flow together.
     */
    private static void stringLights(PotBlockEntity pot, PotGeometry.Shape shape, float time,
                                     PoseStack pose, MultiBufferSource buffers, int light) {
        boolean lit = pot.areStringLightsLit();
        float r = rimRadius(shape) + 0.012f;
        float y = rimHeight(shape) - 0.035f;
        // When lit, the colours step one slot every 30 ticks. Unlit bulbs keep their slot colours
        // fixed.
        int shift = lit ? (int) (time / BULB_CYCLE_TICKS) : 0;

        PoseStack.Pose last = pose.last();
        float[][] points = new float[BULBS][];
        for (int i = 0; i < BULBS; i++) {
            double theta = Math.PI * 2.0 * i / BULBS;
            float[] rim = HolidayDraw.rimPoint(shape, theta, r);
            points[i] = new float[]{rim[0], y, rim[1]};
        }

        // Wire: short segments that dip down between bulbs, like real string.
        for (int i = 0; i < BULBS; i++) {
            float[] a = points[i];
            float[] b = points[(i + 1) % BULBS];
            int segments = 4;
            for (int s = 0; s < segments; s++) {
                float t0 = s / (float) segments;
                float t1 = (s + 1) / (float) segments;
                // sin(πt) is 0 at both bulbs and 0.025 midway, so the wire meets each bulb and
                // hangs lowest halfway between them.
                float sag0 = 0.025f * (float) Math.sin(Math.PI * t0);
                float sag1 = 0.025f * (float) Math.sin(Math.PI * t1);
                float ax = a[0] + (b[0] - a[0]) * t0, az = a[2] + (b[2] - a[2]) * t0;
                float bx = a[0] + (b[0] - a[0]) * t1, bz = a[2] + (b[2] - a[2]) * t1;
                // One wire bead at each segment's midpoint, lowered by the sag.
                float sx = (ax + bx) / 2f, sz = (az + bz) / 2f;
                float sy = y - (sag0 + sag1) / 2f;
                HolidayDraw.cube(last, buffers, sx, sy + 0.012f, sz, 0.004f, 0x1E3A1E, light);
            }
        }

        // Bulb brightness per slot, computed once so the cores and halos below read from the
        // same numbers.
        float[] levels = new float[BULBS];

        // Solid cores.
        for (int i = 0; i < BULBS; i++) {
            int color = BULB_COLORS[(i + shift) % BULB_COLORS.length];
            float level = 0.45f;
            if (lit) {
                // A cubed, clamped cosine gives one narrow crest per lap.
                double position = Math.PI * 2.0 * (i / (double) BULBS - time / CHASE_LAP_TICKS);
                // The crest sits where i/12 matches time/40, so it completes one lap every 40
                // ticks. A bulb one slot from the crest has cos(30°)³ ≈ 0.65, which gives level
                // 0.755. A bulb three or more slots away gets the 0.3 floor.
                float flare = (float) Math.pow(Math.max(0.0, Math.cos(position)), 3.0);
                level = CHASE_FLOOR + (1f - CHASE_FLOOR) * flare;
            }
            levels[i] = level;
            float[] p = points[i];
            // Lit bulbs use full-bright packed light, so they glow at the same level in darkness.
            // Unlit bulbs take the block's light.
            HolidayDraw.cube(last, buffers, p[0], p[1], p[2], BULB_HALF, dim(color, level),
                    lit ? LightTexture.FULL_BRIGHT : light);
        }

        if (!lit) return;
        // Halos scaled to the level: dim bulbs spill less light.
        for (int i = 0; i < BULBS; i++) {
            int color = BULB_COLORS[(i + shift) % BULB_COLORS.length];
            float[] p = points[i];
            // The halo half-width is 3.2 × BULB_HALF (0.014 × 3.2). It is a literal, so it will
            // not follow a change to BULB_HALF.
            float h = 0.044800002f;
            float[] c = {((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f,
                    0.35f * levels[i]};
            float[] clear = {c[0], c[1], c[2], 0f};
            // A diamond in the XY plane, clear at the sides and tinted at top and bottom.
            HolidayDraw.glowQuad(last, buffers,
                    new float[]{p[0] - h, p[1], p[2]}, new float[]{p[0], p[1] + h, p[2]},
                    new float[]{p[0] + h, p[1], p[2]}, new float[]{p[0], p[1] - h, p[2]},
                    clear, c, clear, c);
        }
    }

    /**
     * Each channel is scaled and truncated, and any alpha byte is dropped. Level must stay within
     * 0..1, or a channel overflows into its neighbour. Example: 0xFF2A2A at 0.45 becomes 0x721212.
     */
    private static int dim(int color, float level) {
        int r = (int) (((color >> 16) & 0xFF) * level);
        int g = (int) (((color >> 8) & 0xFF) * level);
        int b = (int) ((color & 0xFF) * level);
        return (r << 16) | (g << 8) | b;
    }

    /** A berry bush is the holly plant — searched broadly enough to survive modded berries. */
    static boolean isBerryBush(BlockState plant) {
        if (plant == null) return false;
        // Sweet berry bushes match by type. Other blocks match by a boolean property named
        // "berries", whatever its value.
        if (plant.getBlock() instanceof SweetBerryBushBlock) return true;
        // Any other block with a boolean "berries" property counts too.
        for (Property<?> property : plant.getProperties()) {
            if (property instanceof BooleanProperty
                    && property.getName().equals("berries")) {
                return true;
            }
        }
        return false;
    }

    /** A berry bush planted in the pot shows its own clone item on the rim. */
    private static void holly(PotBlockEntity pot, PotGeometry.Shape shape, PoseStack pose,
                              MultiBufferSource buffers, int light, int overlay) {
        BlockState plant = pot.getContainedPlant();
        if (!isBerryBush(plant)) return;
        // The bush's own item, so a modded bush shows its berries, not vanilla ones.
        ItemStack berries = plant.getBlock().getCloneItemStack(pot.getLevel(), pot.getBlockPos(), plant);
        // A bush with no clone item draws nothing.
        if (berries.isEmpty()) return;
        rimItem(pot, shape, berries, 0.24f, pose, buffers, light, overlay);
    }

    /** An item on the rim at the pot's front, turned outward and tipped back slightly. */
    private static void rimItem(PotBlockEntity pot, PotGeometry.Shape shape, ItemStack stack,
                                float scale, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Out from the front face.
        double theta = HolidayDraw.frontAngle(pot.getFrontDirection());
        float r = rimRadius(shape) + 0.01f;
        float[] rim = HolidayDraw.rimPoint(shape, theta, r);
        pose.pushPose();
        pose.translate(rim[0], rimHeight(shape) - 0.02f, rim[1]);
        // Turn the item's face outward from the pot's centre.
        pose.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - theta)));
        pose.mulPose(Axis.XP.rotationDegrees(-15f));
        pose.scale(scale, scale, scale);
        // The block position is narrowed to an int and passed as the seed, so each pot's item
        // model is seeded consistently.
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                light, overlay, pose, buffers, pot.getLevel(), (int) pot.getBlockPos().asLong());
        pose.popPose();
    }

    /** A small block {@code sprig} planted halfway across the rim at the pot's front. */
    private static void rimSprig(PotBlockEntity pot, PotGeometry.Shape shape, BlockState sprig,
                                 PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        double theta = HolidayDraw.frontAngle(pot.getFrontDirection());
        float r = (rimRadius(shape) + shape.inner[0][0]) / 2f;
        float[] rim = HolidayDraw.rimPoint(shape, theta, r);
        standing(sprig, rim[0], rimHeight(shape), rim[1], theta, 25f, 0.32f, 0f, pose, buffers, light, overlay);
    }

    /** A real block, scaled down and tilted to lean out from the rim. */
    private static void standing(BlockState state, float x, float y, float z, double theta,
                                 float tiltDegrees, float size, float yawDegrees,
                                 PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        float nx = (float) Math.cos(theta), nz = (float) Math.sin(theta);
        pose.pushPose();
        pose.translate(x, y, z);
        // Tilt about the unit tangent, so the block leans out away from the rim.
        pose.mulPose(new Quaternionf().rotateAxis((float) Math.toRadians(tiltDegrees), nz, 0f, -nx));
        pose.mulPose(Axis.YP.rotationDegrees(yawDegrees));
        pose.scale(size, size, size);
        // This runs after the scale, so the unit block model moves by half its scaled width. That
        // centres it on the pivot with its base resting on it.
        pose.translate(-0.5, 0.0, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, pose, buffers, light, overlay);
        pose.popPose();
    }

    /**
     * A glass dome over the rim holding drifting snow, which swirls into a flurry when a
     * player comes within three blocks.
     */
    private static void snowGlobe(PotBlockEntity pot, PotGeometry.Shape shape, float time,
                                  PoseStack pose, MultiBufferSource buffers, int light) {
        // The glass radius is slightly under the rim so the dome sits on the rim's inner edge.
        float r = rimRadius(shape) * 0.98f;
        float baseY = rimHeight(shape);
        float h = GLOBE_HEIGHT;

        // Shake is eased, not binary: a player walking past stirs the flurry instead of
        // turning it off and on.
        LocalPlayer player = Minecraft.getInstance().player;
        BlockPos pos = pot.getBlockPos();
        // 9.0 is the squared distance, so the globe shakes when the local player is within three
        // blocks of the globe's base centre. The comparison runs only on the client, so only the
        // local player counts.
        boolean near = player != null && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + baseY, pos.getZ() + 0.5) < 9.0;
        // The shake moves 4% of the way toward its target on every render call, not every tick.
        // Starting from rest near a player it reads 0.04, then about 0.078, and takes roughly 25
        // calls to cover two thirds of the way.
        pot.decorAnim.globeShake += ((near ? 1f : 0f) - pot.decorAnim.globeShake) * 0.04f;
        float shake = pot.decorAnim.globeShake;

        PoseStack.Pose last = pose.last();

        // Flakes: dropping on their own, lifted into a swirl as the globe shakes.
        long seed = pos.asLong();
        for (int i = 0; i < GLOBE_FLAKE_COUNT; i++) {
            float colX = HolidayDraw.hash(seed, i + 1000) * 6.2832f;
            // Taking the square root of the hash spreads the flakes evenly over the disc's area
            // instead of bunching them at the centre.
            float rr = (float) Math.sqrt(HolidayDraw.hash(seed, i + 1100));
            float phase = HolidayDraw.hash(seed, i + 1200);
            float speed = 0.6f + 0.8f * HolidayDraw.hash(seed, i + 1300);

            // Each flake's height fraction falls from 1 to 0 and then wraps back to the top. At
            // speed 1 one fall takes 250 ticks, and speed ranges from 0.6 to 1.4.
            float fall = 1f - ((time * 0.004f * speed) + phase) % 1f;           // settling to the floor
            float swirl = 0.15f + 0.6f * HolidayDraw.hash(seed, i + 1400)
                    * (float) Math.sin(time * 0.07f * speed + phase * 6.28f);   // rising on vortices
            // Swirl ranges from -0.45 to 0.75, so a fully shaken flake sits between about 0.43 and
            // 0.82 of the dome height.
            float lifted = 0.25f + 0.65f * (0.5f + 0.5f * swirl);

            // Shake blends the falling height into the swirling one. At shake 0 flakes only fall,
            // and at shake 1 they only swirl.
            float yFrac = fall * (1f - shake) + lifted * shake;
            // Lateral: drift slowly always, spin faster while shaking.
            float col = colX + time * (0.010f + 0.080f * shake) * speed;
            // At height fraction s the dome's radius is r·√(1−s²), so this keeps every flake
            // inside the glass. The 0.88 factor keeps flakes a little further in. The argument is
            // clamped because √ of a negative number is NaN.
            float maxR = r * 0.88f * (float) Math.sqrt(Math.max(0f, 1f - yFrac * yFrac));
            float fr = rr * maxR;
            HolidayDraw.cube(last, buffers, 0.5f + fr * (float) Math.cos(col),
                    baseY + 0.01f + yFrac * h * 0.92f,
                    0.5f + fr * (float) Math.sin(col),
                    GLOBE_FLAKE_HALF, 0xFFFFFF, light);
        }

        // Glass: a latitude-longitude dome, stronger toward its base, with a slow sheen.
        int rings = 8, columns = 20;
        float sheen = 0.5f + 0.5f * (float) Math.sin(time * 0.03f);
        for (int ring = 0; ring < rings; ring++) {
            // Phi covers only 0 to π/2, a hemisphere. The top ring closes to a point at baseY + h.
            double phi0 = (Math.PI / 2.0) * ring / rings;
            double phi1 = (Math.PI / 2.0) * (ring + 1) / rings;
            for (int column = 0; column < columns; column++) {
                double t0 = Math.PI * 2.0 * column / columns;
                double t1 = Math.PI * 2.0 * (column + 1) / columns;
                float[] a = dome(r, h, baseY, phi0, t0);
                float[] b = dome(r, h, baseY, phi0, t1);
                float[] c = dome(r, h, baseY, phi1, t1);
                float[] d = dome(r, h, baseY, phi1, t0);
                // Most opaque near the base, where the dome's side is seen edge-on.
                float silhouette = (float) Math.cos(phi0);
                float highlight = 0.5f + 0.5f * (float) Math.sin(t0 * 2.0 + time * 0.02f);
                // Alpha ranges from 0.04 at the top to at most 0.18 at the base ring, where
                // silhouette is 1.
                float alpha = GLOBE_GLASS + GLOBE_EDGE * silhouette * silhouette
                        * (0.5f + 0.5f * highlight * sheen);
                float[] color = {0.85f, 0.92f, 1.0f, alpha};
                HolidayDraw.glowQuad(last, buffers, a, b, c, d, color, color, color, color);
            }
        }
    }

    private static float[] dome(float r, float h, float baseY, double phi, double theta) {
        float ring = r * (float) Math.cos(phi);
        return new float[]{0.5f + ring * (float) Math.cos(theta),
                baseY + h * (float) Math.sin(phi),
                0.5f + ring * (float) Math.sin(theta)};
    }

    /**
     * Aurora curtains in natural dimensions: one window in the night and one just before
     * dawn, each hanging above the pot as a drifting ribbon.
     */
    private static void aurora(PotBlockEntity pot, PotGeometry.Shape shape, Level level, float time,
                               PoseStack pose, MultiBufferSource buffers) {
        int t = HolidayClock.timeOfDay(level);
        float alpha;
        float[] lower, upper;
        // These are time-of-day ticks: the night window runs from 17000 to 19000 and the pre-dawn
        // window from 23000 to 24000. Outside both, nothing draws.
        if (t >= HolidayClock.AURORA_START && t < HolidayClock.AURORA_END) {
            // Night: green below, violet above.
            alpha = windowFade(t, HolidayClock.AURORA_START, HolidayClock.AURORA_END);
            lower = new float[]{0.25f, 1.0f, 0.55f};
            upper = new float[]{0.6f, 0.3f, 1.0f};
        } else if (t >= HolidayClock.DAWN_GLOW_START && t < HolidayClock.DAWN_GLOW_END) {
            // Before dawn: ember below, gold above.
            alpha = windowFade(t, HolidayClock.DAWN_GLOW_START, HolidayClock.DAWN_GLOW_END);
            lower = new float[]{1.0f, 0.45f, 0.10f};
            upper = new float[]{1.0f, 0.85f, 0.30f};
        } else {
            return;
        }
        curtain(pot, shape, time, alpha, lower, upper, pose, buffers);
    }

    /** 0 at the window edges, 1 through its middle, ramping over an eighth of the window at each end. */
    private static float windowFade(int t, int start, int end) {
        float p = (t - start) / (float) (end - start);
        // The fade reaches 1 an eighth of the way in. In the night window that is 250 ticks, so at
        // tick 17100 alpha is 0.4.
        return Math.min(1f, Math.min(p, 1f - p) * 8f);
    }

    /** One curtain: a rippling ribbon per pot, bright at the base, fading as it rises. */
    private static void curtain(PotBlockEntity pot, PotGeometry.Shape shape, float time, float fade,
                                float[] lower, float[] upper, PoseStack pose, MultiBufferSource buffers) {
        float baseY = rimHeight(shape) + 0.35f;   // above the rim
        float height = 0.85f;
        int columns = 18;
        // One per-pot value from 0 to 10 sets both the starting heading and the phase of every
        // wave, so neighbouring curtains do not move in step.
        float seed = HolidayDraw.hash(pot.getBlockPos().asLong(), 7) * 10f;
        // The curtain turns slowly, so it is never seen edge-on for long.
        double turn = seed + time * 0.002;

        PoseStack.Pose last = pose.last();
        for (int ci = 0; ci < columns; ci++) {
            float t0 = ci / (float) columns - 0.5f;
            float t1 = (ci + 1) / (float) columns - 0.5f;
            float[] p0 = ribbon(t0, turn, time, seed);
            float[] p1 = ribbon(t1, turn, time, seed);
            // Column heights vary between 0.5 and 1.0 of the curtain height.
            float h0 = 0.75f + 0.25f * (float) Math.sin(t0 * 9f + time * 0.05f + seed);
            float h1 = 0.75f + 0.25f * (float) Math.sin(t1 * 9f + time * 0.05f + seed);
            // Dim toward the end-columns so the ribbon's width fades out softly.
            float w0 = 1f - Math.abs(t0) * 2f, w1 = 1f - Math.abs(t1) * 2f;
            // Since t runs from −0.5 to 0.5, the weight is 1 at the centre and 0 at the two end
            // columns.
            float[] c0 = {lower[0], lower[1], lower[2], 0.45f * fade * w0};
            float[] c1 = {lower[0], lower[1], lower[2], 0.45f * fade * w1};
            // The top edge is fully transparent, so the colour fades from the lower hue at full
            // alpha toward the upper hue at zero.
            float[] cu0 = {upper[0], upper[1], upper[2], 0f};
            float[] cu1 = {upper[0], upper[1], upper[2], 0f};
            HolidayDraw.glowQuad(last, buffers,
                    new float[]{p0[0], baseY, p0[1]},
                    new float[]{p1[0], baseY, p1[1]},
                    new float[]{p1[0], baseY + height * h1, p1[1]},
                    new float[]{p0[0], baseY + height * h0, p0[1]},
                    c0, c1, cu1, cu0);
        }
    }

    /** Position along a ribbon: a line across the pot, waving slightly with time. */
    private static float[] ribbon(float t, double turn, float time, float seed) {
        // x along the ribbon, z a gentle wave; both turned by the shared heading.
        float along = t * 0.9f;
        float wave = 0.12f * (float) Math.sin(t * 7f + time * 0.04f + seed);
        float cosT = (float) Math.cos(turn), sinT = (float) Math.sin(turn);
        // This rotates the (along, wave) offset by the heading around the block centre.
        return new float[]{0.5f + along * cosT - wave * sinT, 0.5f + along * sinT + wave * cosT};
    }

    /** Glowing coals scattered over the soil. */
    private static void bankedCoals(PotBlockEntity pot, PotGeometry.Shape shape, float time,
                                    PoseStack pose, MultiBufferSource buffers) {
        // With no substrate, no coals are drawn, but the heat shimmer still is.
        if (pot.getSubstrate() == null) return; // coals need something to bury them in
        long seed = pot.getBlockPos().asLong();
        float y = shape.neckHeight() + 0.004f;
        float reach = shape.neckRadius() * 0.8f;
        PoseStack.Pose last = pose.last();
        for (int i = 0; i < 7; i++) {
            double theta = Math.PI * 2.0 * HolidayDraw.hash(seed, i);
            // The square root spreads coals evenly over the disc of 0.8 × neck radius.
            float rr = reach * (float) Math.sqrt(HolidayDraw.hash(seed, i + 50));
            float x = 0.5f + rr * (float) Math.cos(theta), z = 0.5f + rr * (float) Math.sin(theta);
            // A staggered pulse so they never breathe in unison.
            float pulse = 0.35f + 0.35f * (float) Math.sin(time * 0.05f + HolidayDraw.hash(seed, i + 90) * 6.28f);
            float half = 0.012f + 0.010f * HolidayDraw.hash(seed, i + 20);
            float[] color = {1.0f, 0.42f, 0.08f, pulse};
            HolidayDraw.glowQuad(last, buffers,
                    new float[]{x - half, y, z - half}, new float[]{x + half, y, z - half},
                    new float[]{x + half, y, z + half}, new float[]{x - half, y, z + half},
                    color, color, color, color);
        }
    }

    /** Faint wavering heat columns rising from the soil. */
    private static void heatShimmer(PotBlockEntity pot, PotGeometry.Shape shape, float time,
                                    PoseStack pose, MultiBufferSource buffers) {
        long seed = pot.getBlockPos().asLong();
        float base = shape.neckHeight();
        PoseStack.Pose last = pose.last();
        for (int w = 0; w < 3; w++) {
            double theta = Math.PI * 2.0 * HolidayDraw.hash(seed, w + 200);
            float rr = shape.neckRadius() * 0.5f * HolidayDraw.hash(seed, w + 210);
            float cx = 0.5f + rr * (float) Math.cos(theta), cz = 0.5f + rr * (float) Math.sin(theta);
            float phase = HolidayDraw.hash(seed, w + 220) * 6.28f;
            int segments = 8;
            for (int s = 0; s < segments; s++) {
                float y0 = base + 0.10f * s, y1 = base + 0.10f * (s + 1);
                // Each segment leans on its own sine, so the column waves as it climbs.
                float lean0 = 0.025f * (float) Math.sin(time * 0.12f + phase + s * 0.8f);
                float lean1 = 0.025f * (float) Math.sin(time * 0.12f + phase + (s + 1) * 0.8f);
                // Fades out as it climbs and shimmers as it rises.
                float glint0 = 0.5f + 0.5f * (float) Math.sin(s * 1.6f - time * 0.2f + phase);
                float glint1 = 0.5f + 0.5f * (float) Math.sin((s + 1) * 1.6f - time * 0.2f + phase);
                // Alpha falls linearly to 0 at the top of the 0.8-block column, which has eight
                // segments of 0.1.
                float rise0 = 1f - s / (float) segments, rise1 = 1f - (s + 1) / (float) segments;
                float[] c0 = {1.0f, 0.95f, 0.9f, SHIMMER_ALPHA * glint0 * rise0};
                float[] c1 = {1.0f, 0.95f, 0.9f, SHIMMER_ALPHA * glint1 * rise1};
                float w0 = 0.030f;
                HolidayDraw.glowQuad(last, buffers,
                        new float[]{cx - w0 + lean0, y0, cz}, new float[]{cx + w0 + lean0, y0, cz},
                        new float[]{cx + w0 + lean1, y1, cz}, new float[]{cx - w0 + lean1, y1, cz},
                        c0, c0, c1, c1);
            }
        }
    }

    /* ----------------------------------------------------------------------------------
     * hanging-planter sway
     * ---------------------------------------------------------------------------------- */

    /**
     * Where a pot's plant leans. Returned as a unit (x, z) pull, or {@code null} when the pot
     * has no plant or no planted neighbours. A pot leans toward its planted neighbours in the
     * surrounding eight positions, so a cluster rustles as one.
     */
    static float[] leanDirection(PotBlockEntity pot) {
        Level level = pot.getLevel();
        if (level == null || pot.getContainedPlant() == null) return null;

        float x = 0f, z = 0f;
        BlockPos pos = pot.getBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Only the eight positions on the same Y level are checked. Pots above or below
                // never pull.
                if (dx == 0 && dz == 0) continue;
                if (!(level.getBlockEntity(pos.offset(dx, 0, dz)) instanceof PotBlockEntity other)) continue;
                if (other.getContainedPlant() == null) continue;
                // Dividing by the length gives diagonal neighbours the same unit weight as side
                // neighbours.
                float len = (float) Math.sqrt(dx * dx + dz * dz);
                x += dx / len;
                z += dz / len;
            }
        }
        float len = (float) Math.sqrt(x * x + z * z);
        // Opposite planted neighbours cancel out. Surrounded or perfectly balanced pots therefore
        // have no lean, the same as pots with no planted neighbours.
        if (len < 0.001f) return null;
        return new float[]{x / len, z / len};
    }

    /* ----------------------------------------------------------------------------------
     * Easter: a grass lining on the rim
     * ---------------------------------------------------------------------------------- */

    /** Rows of short grass blades lining the rim, tinted by the local biome. */
    private static void grassLining(PotBlockEntity pot, PotGeometry.Shape shape, Level level,
                                    PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The vanilla short grass sprite with the biome's grass tint.
        TextureAtlasSprite sprite =
                Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                        .apply(ResourceLocation.withDefaultNamespace("block/short_grass"));
        int tint = BiomeColors.getAverageGrassColor(level, pot.getBlockPos());

        float innerR = shape.inner[0][0] - 0.02f - 0.125f;
        float outerR = rimRadius(shape) - 0.010f - 0.125f;
        float rimY = Math.max(shape.inner[0][1], rimHeight(shape)) - 0.125f;
        long seed = pot.getBlockPos().asLong();

        for (int row = 0; row < GRASS_ROWS.length; row++) {
            int count = (int) GRASS_ROWS[row][0];
            float r = innerR + (outerR - innerR) * GRASS_ROWS[row][1];
            // Rows dropped below the rim are clamped so no blade starts below neck height.
            float y = Math.max(shape.neckHeight(), rimY - GRASS_ROWS[row][2]);
            float tip = GRASS_ROWS[row][3];
            for (int i = 0; i < count; i++) {
                // Rows are staggered by half a blade step per row.
                double theta = Math.PI * 2.0 * (i + 0.5f * row) / count;
                // Each row is offset half a blade step from the previous one, but the rows have
                // 14, 12 and 14 blades, so they do not line up exactly.
                float[] p = HolidayDraw.rimPoint(shape, theta, r);
                float nx = (float) Math.cos(theta), nz = (float) Math.sin(theta);

                pose.pushPose();
                pose.translate(p[0], y, p[1]);
                pose.mulPose(new Quaternionf().rotateAxis((float) Math.toRadians(tip), nz, 0f, -nx));
                pose.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - theta)));
                // Yaw jitter spans ±20°. The row term gives each row its own pattern, while height
                // uses only i, so blades in the same slot share a height across rows.
                pose.mulPose(Axis.YP.rotationDegrees(-20f + 40f * HolidayDraw.hash(seed, i + row * 31)));
                float height = 0.20f + 0.04f * HolidayDraw.hash(seed, i + 400);
                HolidayDraw.spriteQuad(pose.last(), buffers, sprite, height, height, tint, light);
                pose.popPose();
            }
        }
    }

    /* ----------------------------------------------------------------------------------
     * May Day: the flower crown offering
     * ---------------------------------------------------------------------------------- */

    /** A crown of small flowers: one ring of blossoms riding the rim, leaning outward. */
    private static void flowerCrown(PotBlockEntity pot, PotGeometry.Shape shape,
                                    PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        List<Block> flowers = smallFlowers();
        if (flowers.isEmpty()) return;

        long seed = pot.getBlockPos().asLong();
        // Flowers sit midway between the outer rim and shape.inner[0][0], then CROWN_INSET further
        // in.
        float r = (rimRadius(shape) + shape.inner[0][0]) / 2f - CROWN_INSET;
        // The crown's height is clamped so it never sits below neck height.
        float y = Math.max(shape.neckHeight(), rimHeight(shape) - CROWN_SINK);
        double front = HolidayDraw.frontAngle(pot.getFrontDirection());

        for (int i = 0; i < CROWN_FLOWERS; i++) {
            // Spaced evenly around the rim, starting from the front.
            double theta = front + Math.PI * 2.0 * (i + 0.5) / CROWN_FLOWERS;
            float[] p = HolidayDraw.rimPoint(shape, theta, r);
            // The modulo keeps the index in range even if the hash reaches 1.0.
            Block flower = flowers.get(
                    (int) (HolidayDraw.hash(seed, i + 600) * flowers.size()) % flowers.size());
            // Each flower tips outward with its own random spin.
            standing(flower.defaultBlockState(), p[0], y, p[1], theta, 30f, 0.24f,
                    HolidayDraw.hash(seed, i + 700) * 360f, pose, buffers, light, overlay);
        }
    }

    private static List<Block> flowerCache = List.of();
    private static long flowerCacheAt = Long.MIN_VALUE;

    // Cached for ten seconds, since tag contents can change on reload.
    private static List<Block> smallFlowers() {
        long now = System.currentTimeMillis();
        // Long.MIN_VALUE makes now − flowerCacheAt overflow to a negative value, which passes the
        // age test. The isEmpty check is therefore what forces the first build. An empty result is
        // never served from the cache, so an empty tag is queried again on every call.
        if (now - flowerCacheAt < 10000 && !flowerCache.isEmpty()) return flowerCache;
        flowerCacheAt = now;
        List<Block> out = new ArrayList<>();
        BuiltInRegistries.BLOCK.getTag(BlockTags.SMALL_FLOWERS).ifPresent(set -> {
            for (Holder<Block> h : set) {
                var block = h.value();
                // Skip the wither rose and anything without a visible model.
                if (block == Blocks.WITHER_ROSE) continue;
                if (block.defaultBlockState().getRenderShape() != RenderShape.INVISIBLE) {
                    out.add(block);
                }
            }
        });
        flowerCache = out;
        return out;
    }

    private static void particles(PotBlockEntity pot, PotGeometry.Shape shape, Level level) {
        RandomSource random = level.random;
        BlockPos pos = pot.getBlockPos();
        double cx = pos.getX() + 0.5;
        double cz = pos.getZ() + 0.5;
        double soil = pos.getY() + shape.neckHeight();

        // None of these effects on the minimal particle setting.
        // The check sits before any random draws, so minimal settings cost nothing here.
        if (Minecraft.getInstance().options.particles().get() == ParticleStatus.MINIMAL) return;

        // Flame licking up from the soil first, then hearts.
        long sinceHearts = level.getGameTime() - pot.decorAnim.heartsAt;
        // Flames run for ticks 0–17 and hearts for ticks 16–29, overlapping for two ticks. A
        // negative difference, meaning heartsAt is ahead of the game time, shows nothing.
        if (sinceHearts >= 0 && sinceHearts < 40) {
            if (sinceHearts < 18 && random.nextFloat() < 0.6f) {
                level.addParticle(ParticleTypes.SMALL_FLAME,
                        cx + (random.nextDouble() - 0.5) * 0.3, soil + 0.1, cz + (random.nextDouble() - 0.5) * 0.3,
                        0, 0.04, 0);
            }
            // The hearts follow once the fire has had a moment to be noticed.
            if (sinceHearts >= 16 && sinceHearts < 30 && random.nextFloat() < 0.45f) {
                level.addParticle(ParticleTypes.HEART,
                        cx + (random.nextDouble() - 0.5) * 0.4, soil + 0.75, cz + (random.nextDouble() - 0.5) * 0.4,
                        0, 0, 0);
            }
        }

        // Fireworks show: staggered rockets that climb, then burst in their own colours.
        long sinceShow = level.getGameTime() - pot.decorAnim.fireworksAt;
        for (int k = 0; k < FIREWORK_COLORS.length; k++) {
            // Rockets launch at 0, 12 and 24 ticks after the show starts, and each climbs for 14
            // ticks. They burst at ticks 14, 26 and 38, at 2.2, 2.45 and 2.7 blocks above the soil
            // plus 0.1.
            long since = sinceShow - k * (long) FIREWORK_STAGGER;
            if (since < 0 || since > SUNBURST_RISE_TICKS) continue;
            double ox = (k - 1) * 0.18, oz = (k % 2 == 0 ? 0.1 : -0.1);
            double h = soil + 0.1 + (SUNBURST_HEIGHT + k * 0.25) * since / SUNBURST_RISE_TICKS;
            level.addParticle(ParticleTypes.END_ROD, cx + ox, h, cz + oz, 0, 0, 0);
            level.addParticle(ParticleTypes.SMALL_FLAME, cx + ox, h - 0.1, cz + oz, 0, -0.02, 0);
            // The equality test makes the burst fire at most once per rocket. This relies on
            // particles running once per game tick.
            if (since == SUNBURST_RISE_TICKS) {
                // The bang: a sphere of sparks, in this burst's colour.
                double top = soil + 0.1 + SUNBURST_HEIGHT + k * 0.25;
                Vector3f shade = FIREWORK_COLORS[k];
                DustParticleOptions color = new DustParticleOptions(shade, 1.4f);
                for (int i = 0; i < 40; i++) {
                    // Using acos(2u−1) for the polar angle spreads spark directions evenly over
                    // the sphere, not crowded at the poles.
                    double theta = random.nextDouble() * Math.PI * 2, phi = Math.acos(2 * random.nextDouble() - 1);
                    double sx = Math.sin(phi) * Math.cos(theta), sy = Math.cos(phi), sz = Math.sin(phi) * Math.sin(theta);
                    level.addParticle(ParticleTypes.FIREWORK,
                            cx + ox, top, cz + oz, sx * 0.15, sy * 0.15, sz * 0.15);
                    // Only every other spark adds a coloured dust mote, which gives 20 motes per
                    // bang.
                    if (i % 2 == 0) {
                        level.addParticle(color, cx + ox + sx * 0.5, top + sy * 0.5, cz + oz + sz * 0.5, 0, 0, 0);
                    }
                }
                // The sound plays at the pot's centre, not above the rocket's offset. Pitch rises
                // 0.9, 1.0, 1.1 across the three bursts.
                level.playLocalSound(cx, top, cz, SoundEvents.FIREWORK_ROCKET_TWINKLE,
                        SoundSource.BLOCKS, 0.5f, 0.9f + 0.1f * k, false);
            }
        }

        // Petal day: red flowers in pots shed drifting petals.
        if (Holiday.petalDay()) {
            BlockState plant = pot.getContainedPlant();
            // PetalParticle needs a ClientLevel. A 35% chance per tick gives roughly seven petals
            // a second.
            if (plant != null && plant.is(ModTags.Blocks.RED_FLOWERS) && level instanceof ClientLevel clientLevel
                    && random.nextFloat() < 0.35f) {
                double px = cx + (random.nextDouble() - 0.5) * 0.9;
                double pz = cz + (random.nextDouble() - 0.5) * 0.9;
                // Petals start 1.3 to 1.8 blocks above the block's base.
                double py = pos.getY() + 1.3 + random.nextDouble() * 0.5;
                Minecraft.getInstance().particleEngine.add(
                        new PetalParticle(clientLevel, px, py, pz, plant));
            }
        }
    }


}
