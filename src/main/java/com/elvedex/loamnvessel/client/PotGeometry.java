package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.BlockyProfile;
import com.elvedex.loamnvessel.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Geometry of the four pot kinds. {@link Shape} is read on both sides (collision, click regions,
 * inlay gates, decor positions), so it and the profiles it holds name no client type. The meshes
 * below are client-only: the square kinds are drawn by {@link BlockyGeometry}, the round kinds are
 * their profiles turned on a lathe.
 */
public final class PotGeometry {

    private PotGeometry() {
    }

    /**
     * Tint (0xRRGGBB) of the current pot's trim faces and bands. Renderers set it per pot and put
     * it back to white afterwards.
     */
    public static int trimTint = 0xFFFFFF;

    /** Sides of the lathe; each profile segment becomes this many quads. */
    private static final int SEGMENTS = 16;

    /** How far a panel's trim frame reaches past the panel, in blocks. */
    private static final float FRAME = 0.015f;

    /** Height of a trim band, in blocks. */
    private static final float BAND = 0.03f;

    /**
     * The round amphora's +x handle as boxes {x0, y0, x1, y1} out from the axis, {@link
     * #HANDLE_DEPTH} thick: an arm from the neck, then a bar down to the shoulder.
     */
    private static final float[][] ROUND_HANDLE = {{0.19f, 0.74f, 0.30f, 0.77f}, {0.30f, 0.58f, 0.33f, 0.77f}};
    private static final float HANDLE_DEPTH = 0.03f;

    private static final float[] WHITE = {1f, 1f, 1f};

    /** The inlay sprite drawn on a side's panel; null leaves the panel undrawn. */
    @FunctionalInterface
    public interface InlayLookup {
        @Nullable
        TextureAtlasSprite spriteFor(Direction side);
    }

    /** Packed light for the faces looking toward a side. */
    @FunctionalInterface
    public interface LightLookup {
        int lightFor(Direction side);
    }

    /** {r, g, b} in 0..1 from the low 24 bits. */
    public static float[] rgb(int color) {
        return new float[] {(color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f};
    }

    /** The side's angle about the pot's axis in radians: EAST 0, SOUTH pi/2, WEST pi, NORTH -pi/2. */
    public static float cardinalAngle(Direction side) {
        return (float) Math.atan2(side.getStepZ(), side.getStepX());
    }

    public static float panelWidth(Shape shape) {
        return shape.isBlocky() ? shape.blockyProfile().fieldWidth()
                : panelHeight(shape) * (shape.isTabletopFamily() ? 2f : 1f);
    }

    /** Round panels reach 30% of their centre height above and below it. */
    public static float panelHeight(Shape shape) {
        return shape.isBlocky() ? shape.blockyProfile().fieldHeight() : shape.faceDecorCenterY() * 0.6f;
    }

    public static float panelPlaneRadius(Shape shape) {
        return shape.faceDecorRadius();
    }

    public static float panelCenterY(Shape shape) {
        return shape.faceDecorCenterY();
    }

    /** {x, y, z} in blocks: the centre of the +x handle, or the axis at half the rim height. */
    public static float[] handleGripPoint(Shape shape) {
        if (shape.isBlocky()) return BlockyGeometry.handleGripPoint(shape.blockyProfile());
        if (!shape.hasHandles) return new float[] {0.5f, shape.outerHeightAt(shape.outerPointCount() - 1) / 2f, 0.5f};
        float[] bar = ROUND_HANDLE[ROUND_HANDLE.length - 1];
        return new float[] {0.5f + (bar[0] + bar[2]) / 2f, (bar[1] + bar[3]) / 2f, 0.5f};
    }

    /**
     * Draws the body with {@code sprite}, the material inlays on the four panels (two mirrored
     * halves on the tabletop kinds) and the trim faces (the lip above the soil line, the rim top and
     * the panel frames) with {@code trimSprite} tinted by {@link #trimTint}, or with the body
     * sprite untinted when there is no trim.
     */
    public static void render(Shape shape, PoseStack pose, MultiBufferSource buffers, TextureAtlasSprite sprite,
                              @Nullable InlayLookup inlays, @Nullable TextureAtlasSprite trimSprite,
                              LightLookup light, int overlay) {
        if (shape.isBlocky()) {
            BlockyGeometry.render(shape.blockyProfile(), shape.isTabletopFamily(), pose, buffers, sprite, inlays,
                    trimSprite, light.lightFor(Direction.UP), overlay);
            return;
        }
        VertexConsumer vc = buffers.getBuffer(RenderType.solid());
        PoseStack.Pose p = pose.last();
        int lit = light.lightFor(Direction.UP);
        TextureAtlasSprite trim = trimSprite != null ? trimSprite : sprite;
        float[] trimRgb = trimSprite != null ? rgb(trimTint) : WHITE;
        float[][] out = shape.outer, in = shape.inner;
        for (int i = 0; i + 1 < out.length; i++) {
            boolean lip = out[i][1] >= shape.neckHeight();
            lathe(vc, p, out[i], out[i + 1], 1f, lip ? trim : sprite, lip ? trimRgb : WHITE, lit, overlay);
        }
        lathe(vc, p, out[out.length - 1], in[0], 1f, trim, trimRgb, lit, overlay);
        for (int i = 0; i + 1 < in.length; i++) {
            lathe(vc, p, in[i], in[i + 1], 1f, sprite, WHITE, lit, overlay);
        }
        float w = panelWidth(shape), h = panelHeight(shape), r = panelPlaneRadius(shape), yc = panelCenterY(shape);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            float c = cardinalAngle(side);
            int sideLight = light.lightFor(side);
            // The frame: four strips around the panel, a hair behind it.
            float fw = w / 2f + FRAME, fh = h / 2f + FRAME, fr = r - 0.0005f;
            panel(vc, p, c, fr, 0f, yc + h / 2f + FRAME / 2f, fw, FRAME / 2f, 0f, 1f, trim, trimRgb, sideLight, overlay);
            panel(vc, p, c, fr, 0f, yc - h / 2f - FRAME / 2f, fw, FRAME / 2f, 0f, 1f, trim, trimRgb, sideLight, overlay);
            panel(vc, p, c, fr, -w / 2f - FRAME / 2f, yc, FRAME / 2f, fh, 0f, 1f, trim, trimRgb, sideLight, overlay);
            panel(vc, p, c, fr, w / 2f + FRAME / 2f, yc, FRAME / 2f, fh, 0f, 1f, trim, trimRgb, sideLight, overlay);
            TextureAtlasSprite inlay = inlays != null ? inlays.spriteFor(side) : null;
            if (inlay == null) continue;
            if (shape.isTabletopFamily()) {
                // Mirrored halves: the right half runs the texture back the other way.
                panel(vc, p, c, r, -w / 4f, yc, w / 4f, h / 2f, 0f, 1f, inlay, WHITE, sideLight, overlay);
                panel(vc, p, c, r, w / 4f, yc, w / 4f, h / 2f, 1f, 0f, inlay, WHITE, sideLight, overlay);
            } else {
                panel(vc, p, c, r, 0f, yc, w / 2f, h / 2f, 0f, 1f, inlay, WHITE, sideLight, overlay);
            }
        }
        if (shape.hasHandles) {
            for (int sign = -1; sign <= 1; sign += 2) {
                for (float[] b : ROUND_HANDLE) {
                    box(vc, p, 0.5f + sign * b[0], b[1], 0.5f - HANDLE_DEPTH / 2f, 0.5f + sign * b[2], b[3],
                            0.5f + HANDLE_DEPTH / 2f, sprite, lit, overlay);
                }
            }
        }
    }

    /** The substrate's surface across the mouth, just above the soil line, tinted and unshaded. */
    public static void renderSubstrateCap(Shape shape, PoseStack pose, MultiBufferSource buffers,
                                          TextureAtlasSprite sprite, int tintColor, LightLookup light, int overlay) {
        if (shape.isBlocky()) {
            BlockyGeometry.renderSubstrateCap(shape.blockyProfile(), pose, buffers, sprite, tintColor,
                    light.lightFor(Direction.UP), overlay);
            return;
        }
        float y = shape.neckHeight() + 0.0015f;
        // A disc from the axis out to the mouth: one lathe band lying flat.
        lathe(buffers.getBuffer(RenderType.solid()), pose.last(), new float[] {shape.neckRadius(), y},
                new float[] {0f, y}, 1f, sprite, rgb(tintColor), light.lightFor(Direction.UP), overlay);
    }

    /**
     * A band of trim hugging the outside at height {@code y}, its radius scaled by {@code
     * radiusScale}, reaching toward the body's middle. The square kinds already draw their lip walls
     * as trim and take no band.
     */
    public static void renderTrimBand(Shape shape, PoseStack pose, MultiBufferSource buffers,
                                      TextureAtlasSprite trimSprite, float y, float radiusScale,
                                      LightLookup light, int overlay) {
        if (shape.isBlocky()) return;
        float top = shape.outerHeightAt(shape.outerPointCount() - 1);
        float y0 = y > top / 2f ? y - BAND : y, y1 = y0 + BAND;
        lathe(buffers.getBuffer(RenderType.solid()), pose.last(), new float[] {radiusAt(shape, y0), y0},
                new float[] {radiusAt(shape, y1), y1}, radiusScale, trimSprite, rgb(trimTint),
                light.lightFor(Direction.UP), overlay);
    }

    /** A ring around the foot in the hopper's texture, while the pot has a hopper. */
    public static void renderHopperRing(Shape shape, PoseStack pose, MultiBufferSource buffers,
                                        TextureAtlasSprite sprite, LightLookup light, int overlay) {
        if (shape.isBlocky()) {
            BlockyGeometry.renderHopperBand(shape.blockyProfile(), shape.isTabletopFamily(), pose, buffers, sprite,
                    light.lightFor(Direction.UP), overlay);
            return;
        }
        float r = Math.max(radiusAt(shape, 0f), radiusAt(shape, 2f * BAND)) * 1.06f;
        lathe(buffers.getBuffer(RenderType.solid()), pose.last(), new float[] {r, 0f}, new float[] {r, 2f * BAND},
                1f, sprite, WHITE, light.lightFor(Direction.UP), overlay);
    }

    /** The outer radius at height {@code y}, between the profile's points. */
    private static float radiusAt(Shape shape, float y) {
        float[][] out = shape.outer;
        for (int i = 1; i + 1 < out.length; i++) {
            if (y <= out[i + 1][1]) {
                float span = out[i + 1][1] - out[i][1];
                float t = span <= 0f ? 1f : Math.max(0f, (y - out[i][1]) / span);
                return out[i][0] + (out[i + 1][0] - out[i][0]) * t;
            }
        }
        return out[out.length - 1][0];
    }

    /**
     * The surface swept by turning the profile segment a-b ({r, y} each) about the pot's axis, the
     * radii scaled by {@code scale}; it faces to the right of the way from a to b, so outer segments
     * running up face out and inner ones running down face in. UV is block space.
     */
    private static void lathe(VertexConsumer vc, PoseStack.Pose p, float[] a, float[] b, float scale,
                              TextureAtlasSprite sprite, float[] rgb, int light, int overlay) {
        float dr = b[0] - a[0], dy = b[1] - a[1], len = (float) Math.sqrt(dr * dr + dy * dy);
        if (len == 0f) return;
        float nr = dy / len, ny = -dr / len;
        for (int j = 0; j < SEGMENTS; j++) {
            double t0 = 2 * Math.PI * j / SEGMENTS, t1 = 2 * Math.PI * (j + 1) / SEGMENTS;
            float c0 = (float) Math.cos(t0), s0 = (float) Math.sin(t0), c1 = (float) Math.cos(t1), s1 = (float) Math.sin(t1);
            float cm = (float) Math.cos((t0 + t1) / 2), sm = (float) Math.sin((t0 + t1) / 2);
            float u0 = (float) j / SEGMENTS, u1 = (float) (j + 1) / SEGMENTS;
            // Corners a1, a0, b0, b1 wind counter-clockwise seen from the facing side.
            vertex(vc, p, a[0] * scale * c1, a[1], a[0] * scale * s1, u1, 1f - a[1], sprite, rgb, nr * cm, ny, nr * sm, light, overlay);
            vertex(vc, p, a[0] * scale * c0, a[1], a[0] * scale * s0, u0, 1f - a[1], sprite, rgb, nr * cm, ny, nr * sm, light, overlay);
            vertex(vc, p, b[0] * scale * c0, b[1], b[0] * scale * s0, u0, 1f - b[1], sprite, rgb, nr * cm, ny, nr * sm, light, overlay);
            vertex(vc, p, b[0] * scale * c1, b[1], b[0] * scale * s1, u1, 1f - b[1], sprite, rgb, nr * cm, ny, nr * sm, light, overlay);
        }
    }

    /**
     * A flat rectangle on the plane {@code r} out from the axis along angle {@code c}, centred
     * {@code dx} to the right (as seen from outside) at height {@code yc}, half-sized hw x hh, its
     * texture running from u {@code uL} at the left edge to {@code uR} at the right.
     */
    private static void panel(VertexConsumer vc, PoseStack.Pose p, float c, float r, float dx, float yc, float hw,
                              float hh, float uL, float uR, TextureAtlasSprite sprite, float[] rgb, int light,
                              int overlay) {
        float nx = (float) Math.cos(c), nz = (float) Math.sin(c), rx = nz, rz = -nx;
        float cx = 0.5f + nx * r + rx * dx, cz = 0.5f + nz * r + rz * dx;
        vertex(vc, p, cx - rx * hw - 0.5f, yc - hh, cz - rz * hw - 0.5f, uL, 1f, sprite, rgb, nx, 0f, nz, light, overlay);
        vertex(vc, p, cx + rx * hw - 0.5f, yc - hh, cz + rz * hw - 0.5f, uR, 1f, sprite, rgb, nx, 0f, nz, light, overlay);
        vertex(vc, p, cx + rx * hw - 0.5f, yc + hh, cz + rz * hw - 0.5f, uR, 0f, sprite, rgb, nx, 0f, nz, light, overlay);
        vertex(vc, p, cx - rx * hw - 0.5f, yc + hh, cz - rz * hw - 0.5f, uL, 0f, sprite, rgb, nx, 0f, nz, light, overlay);
    }

    /** An axis-aligned box in block coordinates, all six faces, block-space UV. */
    private static void box(VertexConsumer vc, PoseStack.Pose p, float x0, float y0, float z0, float x1, float y1,
                            float z1, TextureAtlasSprite sprite, int light, int overlay) {
        float ax = Math.min(x0, x1), bx = Math.max(x0, x1);
        for (Direction d : Direction.values()) {
            float[][] q = switch (d) {
                case UP -> new float[][] {{ax, y1, z1}, {bx, y1, z1}, {bx, y1, z0}, {ax, y1, z0}};
                case DOWN -> new float[][] {{ax, y0, z0}, {bx, y0, z0}, {bx, y0, z1}, {ax, y0, z1}};
                case SOUTH -> new float[][] {{ax, y0, z1}, {bx, y0, z1}, {bx, y1, z1}, {ax, y1, z1}};
                case NORTH -> new float[][] {{bx, y0, z0}, {ax, y0, z0}, {ax, y1, z0}, {bx, y1, z0}};
                case EAST -> new float[][] {{bx, y0, z1}, {bx, y0, z0}, {bx, y1, z0}, {bx, y1, z1}};
                case WEST -> new float[][] {{ax, y0, z0}, {ax, y0, z1}, {ax, y1, z1}, {ax, y1, z0}};
            };
            for (float[] v : q) {
                float u = d.getAxis() == Direction.Axis.X ? v[2] : v[0];
                float w = d.getAxis() == Direction.Axis.Y ? v[2] : 1f - v[1];
                vertex(vc, p, v[0] - 0.5f, v[1], v[2] - 0.5f, u, w, sprite, WHITE, d.getStepX(), d.getStepY(),
                        d.getStepZ(), light, overlay);
            }
        }
    }

    /** One vertex; x and z are relative to the block's centre column, u and v are 0..1 across the sprite. */
    private static void vertex(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z, float u, float v,
                               TextureAtlasSprite sprite, float[] rgb, float nx, float ny, float nz, int light,
                               int overlay) {
        vc.addVertex(p, 0.5f + x, y, 0.5f + z).setColor(rgb[0], rgb[1], rgb[2], 1f)
                .setUv(sprite.getU(Math.max(0f, Math.min(1f, u))), sprite.getV(Math.max(0f, Math.min(1f, v))))
                .setOverlay(overlay).setLight(light).setNormal(p, nx, ny, nz);
    }

    /**
     * One silhouette per pot block. The round kinds are lathe profiles; the square kinds take
     * theirs from {@link BlockyProfile}. Profiles are {r,y} points in blocks: {@code outer} runs
     * from the base axis point up to the rim, {@code inner} from the rim's inner edge down to the
     * floor and then to the axis.
     */
    public enum Shape {
        /**
         * Round amphora: foot, full belly, narrow neck and a flared rim at 13.82 px, inside the
         * 12 px collision box.
         */
        TALL(new float[][] {
                {0f, 0f}, {0.20f, 0f}, {0.22f, 0.05f}, {0.26f, 0.12f}, {0.31f, 0.22f},
                {0.34f, 0.34f}, {0.34f, 0.45f}, {0.31f, 0.56f}, {0.26f, 0.65f}, {0.20f, 0.72f},
                {0.19f, 0.77f}, {0.20f, 0.82f}, {0.23f, 0.86375f}},
                new float[][] {{0.20f, 0.86375f}, {0.17f, 0.80f}, {0f, 0.80f}},
                true),
        /** Round squat bowl: a wide belly under a waisted rim at 7.45 px. */
        TABLETOP(new float[][] {
                {0f, 0f}, {0.28f, 0f}, {0.30f, 0.04f}, {0.34f, 0.10f}, {0.37f, 0.19f},
                {0.37f, 0.30f}, {0.355f, 0.37f}, {0.345f, 0.41f}, {0.355f, 0.44f},
                {0.365f, 0.465625f}},
                new float[][] {{0.34f, 0.465625f}, {0.32f, 0.41f}, {0f, 0.41f}},
                false),
        BLOCKY_TALL(BlockyProfile.AMPHORA),
        BLOCKY_TABLETOP(BlockyProfile.TABLETOP);

        /** Outer lathe profile, base axis point first, rim last. */
        public final float[][] outer;
        /** Inner (mouth) profile: the rim's inner edge, down to the floor, then the axis. */
        public final float[][] inner;
        /** Whether a held pot is gripped by its +x handle. */
        public final boolean hasHandles;
        @Nullable
        private final BlockyProfile profile;

        Shape(BlockyProfile profile) {
            this(profile.outerProfile(), profile.innerProfile(), profile, profile.handles);
        }

        Shape(float[][] outer, float[][] inner, boolean hasHandles) {
            this(outer, inner, null, hasHandles);
        }

        Shape(float[][] outer, float[][] inner, @Nullable BlockyProfile profile, boolean hasHandles) {
            this.outer = outer;
            this.inner = inner;
            this.profile = profile;
            this.hasHandles = hasHandles;
        }

        /** The shape of a pot block; a block that is not a pot counts as the tall pot. */
        public static Shape forBlock(Block block) {
            if (block == ModBlocks.TABLETOP_POT.get()) {
                return TABLETOP;
            }
            if (block == ModBlocks.PLANTER_POT_SQUARE.get()) {
                return BLOCKY_TALL;
            }
            if (block == ModBlocks.TABLETOP_POT_SQUARE.get()) {
                return BLOCKY_TABLETOP;
            }
            return TALL;
        }

        public boolean isBlocky() {
            return profile != null;
        }

        /** The square profile; {@code null} for the round shapes, so check {@link #isBlocky} first. */
        @Nullable
        public BlockyProfile blockyProfile() {
            return profile;
        }

        /** The low, wide pots: they take 2x1 paintings and mirror half inlays. */
        public boolean isTabletopFamily() {
            return this == TABLETOP || this == BLOCKY_TABLETOP;
        }

        /** Height of the soil surface, the mouth's floor, in blocks. Clicks above it reach the plant. */
        public float neckHeight() {
            return inner[inner.length - 1][1];
        }

        /** Radius of the mouth at the soil surface, in blocks. */
        public float neckRadius() {
            return inner[inner.length - 2][0];
        }

        public int outerPointCount() {
            return outer.length;
        }

        public float outerHeightAt(int i) {
            return outer[i][1];
        }

        public float outerRadiusAt(int i) {
            return outer[i][0];
        }

        /**
         * Distance from the axis to the flat face panels: just outside the widest part of the
         * body, where the inlays and the placed-block decor rest.
         */
        public float faceDecorRadius() {
            if (profile != null) return profile.fieldPlaneRadius();
            float widest = 0f;
            for (float[] p : outer) widest = Math.max(widest, p[0]);
            return widest + 0.001f;
        }

        /** Height of the face panels' centre: the middle of the widest belt of the profile. */
        public float faceDecorCenterY() {
            if (profile != null) return profile.fieldCenterY();
            float widest = faceDecorRadius() - 0.001f, low = Float.MAX_VALUE, high = 0f;
            for (float[] p : outer) {
                if (p[0] == widest) {
                    low = Math.min(low, p[1]);
                    high = Math.max(high, p[1]);
                }
            }
            return (low + high) / 2f;
        }
    }
}
