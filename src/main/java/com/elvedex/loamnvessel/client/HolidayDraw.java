package com.elvedex.loamnvessel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Solid-colour primitives for procedural holiday decorations. Most of them render with the white
 * texture, so geometry is painted by vertex colour only.
 */
public final class HolidayDraw {

    private HolidayDraw() {
    }

    private static final ResourceLocation WHITE =
            ResourceLocation.withDefaultNamespace("block/white_concrete");

    public static TextureAtlasSprite white() {
        // Looked up from the block atlas on every call. It must be the same atlas that solid() and
        // glow() bind, or the UVs would sample the wrong texture.
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(WHITE);
    }

    private static VertexConsumer solid(MultiBufferSource buffer) {
        // Cutout with no back-face culling, so a face shows whichever way its corners wind.
        return buffer.getBuffer(RenderType.entityCutoutNoCull(InventoryMenu.BLOCK_ATLAS));
    }

    private static VertexConsumer glow(MultiBufferSource buffer) {
        // Translucent and emissive, so vertex alpha blends and the quad is drawn as self-lit.
        return buffer.getBuffer(RenderType.entityTranslucentEmissive(InventoryMenu.BLOCK_ATLAS));
    }

    /**
     * An axis-aligned solid filling the given box. The brightness consts are the classic flat-lit
     * face brightnesses, so it is shaded by direction.
     */
    public static void box(PoseStack.Pose pose, MultiBufferSource buffer, float x0, float y0, float z0,
                           float x1, float y1, float z1, int rgb, int light) {
        VertexConsumer vc = solid(buffer);
        TextureAtlasSprite s = white();
        // Every vertex samples the sprite's centre texel. This keeps the colour flat and away from
        // neighbouring sprites at the atlas edges.
        float u = (s.getU0() + s.getU1()) / 2F;
        float v = (s.getV0() + s.getV1()) / 2F;
        // Unpacks 0xRRGGBB; bits above the red byte are ignored. Example: 0xFF8000 gives r = 1, g
        // ≈ 0.502, b = 0.
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;

        face(pose, vc, r, g, b, u, v, light, 0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);       // top 1.0
        face(pose, vc, 0.5F * r, 0.5F * g, 0.5F * b, u, v, light, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);   // bottom 0.5
        face(pose, vc, 0.8F * r, 0.8F * g, 0.8F * b, u, v, light, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);   // north
        face(pose, vc, 0.8F * r, 0.8F * g, 0.8F * b, u, v, light, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);    // south
        face(pose, vc, 0.6F * r, 0.6F * g, 0.6F * b, u, v, light, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);   // west
        face(pose, vc, 0.6F * r, 0.6F * g, 0.6F * b, u, v, light, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);    // east
    }

    /** A solid cube of half-extent {@code half} centred on the point. */
    public static void cube(PoseStack.Pose pose, MultiBufferSource buffer, float cx, float cy, float cz,
                            float half, int rgb, int light) {
        // Example: a centre of 0.5 with half 0.25 fills 0.25..0.75 on every axis.
        box(pose, buffer, cx - half, cy - half, cz - half, cx + half, cy + half, cz + half, rgb, light);
    }

    /** One face as a quad, with an explicitly supplied flat normal. */
    private static void face(PoseStack.Pose pose, VertexConsumer vc, float r, float g, float b,
                             float u, float v, int light, float nx, float ny, float nz,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        // All four corners share the colour, UV and normal, so each face is lit flat.
        vertex(pose, vc, ax, ay, az, r, g, b, u, v, light, nx, ny, nz);
        vertex(pose, vc, bx, by, bz, r, g, b, u, v, light, nx, ny, nz);
        vertex(pose, vc, cx, cy, cz, r, g, b, u, v, light, nx, ny, nz);
        vertex(pose, vc, dx, dy, dz, r, g, b, u, v, light, nx, ny, nz);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer vc, float x, float y, float z,
                               float r, float g, float b, float u, float v, int light,
                               float nx, float ny, float nz) {
        // Alpha is fixed at 1; only glowQuad varies alpha.
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, 1F).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    /**
     * One full-brightness quad with a colour per corner. The packed light is forced to max. Two-sided
     * so it shows from every angle.
     */
    public static void glowQuad(PoseStack.Pose pose, MultiBufferSource buffer,
                                float[] a, float[] b, float[] c, float[] d,
                                float[] colorA, float[] colorB, float[] colorC, float[] colorD) {
        // Each colour array is read as RGBA (4 floats) and each point as XYZ (3 floats).
        VertexConsumer vc = glow(buffer);
        glowVertex(pose, vc, a, colorA);
        glowVertex(pose, vc, b, colorB);
        glowVertex(pose, vc, c, colorC);
        glowVertex(pose, vc, d, colorD);
        // The corners are emitted again in reverse order, so the back side is a real quad with
        // opposite winding.
        glowVertex(pose, vc, d, colorD);
        glowVertex(pose, vc, c, colorC);
        glowVertex(pose, vc, b, colorB);
        glowVertex(pose, vc, a, colorA);
    }

    private static void glowVertex(PoseStack.Pose pose, VertexConsumer vc, float[] p, float[] c) {
        // The sprite is looked up per vertex, eight times per quad.
        var s = white();
        // Light 0xF000F0 is full block and sky light. The normal is fixed at +Y whatever the
        // quad's orientation.
        vc.addVertex(pose, p[0], p[1], p[2])
                .setColor(c[0], c[1], c[2], c[3])
                .setUv((s.getU0() + s.getU1()) / 2F, (s.getV0() + s.getV1()) / 2F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0, 1, 0);
    }

    /**
     * A quad sampling a real texture sprite, {@code w} wide and {@code h} tall, standing on its bottom
     * edge, centred on X and facing +Z.
     *
     * <p>{@code rgb} is a multiply tint (white = untinted).
     */
    public static void spriteQuad(PoseStack.Pose pose, MultiBufferSource buffer, TextureAtlasSprite s,
                                  float w, float h, int rgb, int light) {
        VertexConsumer vc = solid(buffer);
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;
        // Example: w = 0.5 spans x = -0.25..0.25, with the bottom edge at y = 0.
        float x0 = -w / 2F;
        float x1 = w / 2F;
        // V1 sits at the bottom corners because atlas V grows downward, so the sprite is drawn
        // upright.
        vertex(pose, vc, x0, 0, 0, r, g, b, s.getU0(), s.getV1(), light, 0, 0, 1);
        vertex(pose, vc, x1, 0, 0, r, g, b, s.getU1(), s.getV1(), light, 0, 0, 1);
        vertex(pose, vc, x1, h, 0, r, g, b, s.getU1(), s.getV0(), light, 0, 0, 1);
        vertex(pose, vc, x0, h, 0, r, g, b, s.getU0(), s.getV0(), light, 0, 0, 1);
    }

    /**
     * A thin vertical ribbon strip of half-height {@code h} along {@code pts}, one quad per segment,
     * with its normal horizontal and perpendicular to the segment.
     */
    public static void ribbon(PoseStack.Pose pose, MultiBufferSource buffer, float[][] pts, float h,
                              int rgb, int light) {
        VertexConsumer vc = solid(buffer);
        TextureAtlasSprite s = white();
        float u = (s.getU0() + s.getU1()) / 2F;
        float v = (s.getV0() + s.getV1()) / 2F;
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;
        // n points give n - 1 quads. Fewer than two points draw nothing.
        for (int i = 0; i + 1 < pts.length; i++) {
            float[] p = pts[i];
            float[] q = pts[i + 1];
            // The segment direction turned 90° in the XZ plane. Example: p→q along +X (dx = 1, dz
            // = 0) gives a normal of (0, 0, 1).
            float nx = -(q[2] - p[2]);
            float nz = q[0] - p[0];
            float len = (float) Math.sqrt(nx * nx + nz * nz);
            // A zero-length segment, from duplicate points, skips normalising and keeps a zero
            // normal.
            if (len > 1e-6F) {
                nx /= len;
                nz /= len;
            }
            // The strip spans y ± h at each end, so it follows the points' own heights.
            vertex(pose, vc, p[0], p[1] - h, p[2], r, g, b, u, v, light, nx, 0, nz);
            vertex(pose, vc, q[0], q[1] - h, q[2], r, g, b, u, v, light, nx, 0, nz);
            vertex(pose, vc, q[0], q[1] + h, q[2], r, g, b, u, v, light, nx, 0, nz);
            vertex(pose, vc, p[0], p[1] + h, p[2], r, g, b, u, v, light, nx, 0, nz);
        }
    }

    /**
     * The {@code (x, z)} cube-space point for a given pot {@code angle} at horizontal {@code
     * radius}, snapped to the rim square for a blocky pot so it hugs the wall.
     */
    public static float[] rimPoint(PotGeometry.Shape shape, double angle, float radius) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Blocky pots divide by the larger of |cos| and |sin|, putting the point on a square of
        // half-side radius. Example: at 45° both become 1, landing on the corner (0.5 + r, 0.5 +
        // r). Round pots stay on the circle.
        if (shape.isBlocky()) {
            float m = Math.max(Math.abs(cos), Math.abs(sin));
            cos /= m;
            sin /= m;
        }
        return new float[]{0.5F + radius * cos, 0.5F + radius * sin};
    }

    /**
     * The pot's outward azimuth for its front direction, in radians: {@code atan2(stepZ, stepX)}.
     */
    public static double frontAngle(Direction front) {
        // East gives 0, south π/2, north -π/2 and west π.
        return Math.atan2(front.getStepZ(), front.getStepX());
    }

    /** A stable {@code [0, 1)} hash of ({@code seed}, {@code i}) for scattered decoration. */
    public static float hash(long seed, int i) {
        // Mixes seed and i with multiply and xor-shift steps; i is widened to long first. The top
        // 24 bits over 2^24 give a value in [0, 1) that a float holds exactly. The same (seed, i)
        // always gives the same value.
        long x = seed * -7046029254386353131L + i * -4658895280553007687L;
        x ^= x >>> 31;
        x *= -7723592293110705685L;
        x ^= x >>> 29;
        return (x >>> 40) / (float) (1 << 24);
    }
}
