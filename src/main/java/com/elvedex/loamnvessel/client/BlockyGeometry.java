package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.BlockyProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/**
 * Turns a {@link BlockyProfile} into a block-shaped mesh.
 *
 * <p>Every quad here is a rectangle on a face of one of the profile's boxes,
 * measured in blocky pixels (sixteen per block) and textured with block-space
 * uv, so the pot's faces line up with the block textures drawn on them.</p>
 */
public final class BlockyGeometry {

    private BlockyGeometry() {
    }

    /** Face kinds: body texture, trim texture, field inlay. */
    private static final int BODY = 0;
    private static final int TRIM = 1;
    private static final int FIELD = 2;

    /** A small offset off a face's plane. */
    private static final float SKIN = 0.0015f;

    /** How far the trim frame around a field stands proud, in blocky pixels. */
    private static final float FRAME_PROUD = 0.5f;
    /** The width and depth of the frame around each field, in blocky pixels. */
    private static final float FRAME_W = 0.5f;

    /**
     * The belly's brightness ramp, bottom to top: darker at the bottom,
     * brightening over the lowest blocky pixels, then up to full at the top.
     */
    private static final float BELLY_BOTTOM = 0.60f;
    private static final float BELLY_MID = 0.86f;
    private static final float BELLY_TOP = 1.00f;
    /** The height of the dark bottom part of the belly ramp. */
    private static final float BELLY_BAND = 2.0f;
    /** Vertical edges of the belly are darkened by this factor. */
    private static final float EDGE = 0.78f;
    /** The shade of bands below the belly. */
    private static final float BELOW_BELLY = 0.62f;
    /** The shade above the belly, from just over it up to the lip. */
    private static final float ABOVE_BELLY_LOW = 0.95f;
    private static final float ABOVE_BELLY_HIGH = 0.82f;
    /** The handle's shade. */
    private static final float HANDLE = 0.95f;
    /** The shade of the mouth's walls. */
    private static final float MOUTH = 0.60f;

    /**
     * Shared by every face that rect returns; it must never be written to.
     */
    private static final float[] FLAT = {1, 1, 1, 1};

    /**
     * The six face directions, each with the two in-plane axes its
     * rectangles are spanned along.
     */
    private static final Direction[] DIRS = {
            Direction.EAST, Direction.WEST, Direction.UP,
            Direction.DOWN, Direction.SOUTH, Direction.NORTH};
    /**
     * For each entry of DIRS, the two axes (0 = x, 1 = y, 2 = z) that a rectangle spans, in that
     * order. The order fixes the corner winding in rect, and swapping a pair makes the quad face
     * the other way.
     */
    private static final int[][] AXES = {
            {1, 2}, {2, 1}, {2, 0}, {0, 2}, {0, 1}, {1, 0}};

    /** A quad: corner positions in model units, block-space u/v, kind, per-corner tint. */
    private record Face(Direction dir, float[] xyz, float[][] uv, int kind, float[] tint) {
    }

    private record Mesh(List<Face> faces, List<Face> hopper) {
    }

    /** Computes the uv of a point on a field face, given in blocky pixels. */
    @FunctionalInterface
    private interface FieldUV {
        float[] at(float x, float y, float z);
    }

    /**
     * One cache per field layout, keyed by the profile. Entries are never removed, and the cached
     * lists cannot be modified, so they can be shared between threads.
     */
    private static final Map<BlockyProfile, Mesh> PLAIN = new HashMap<>();
    private static final Map<BlockyProfile, Mesh> MIRRORED = new HashMap<>();

    private static Mesh mesh(BlockyProfile p, boolean mirroredField) {
        Map<BlockyProfile, Mesh> cache = mirroredField ? MIRRORED : PLAIN;
        // Every lookup and build runs under the cache's lock; build touches neither cache.
        synchronized (cache) {
            return cache.computeIfAbsent(p, k -> build(k, mirroredField));
        }
    }

    private static Mesh build(BlockyProfile p, boolean mirroredField) {
        List<Face> faces = new ArrayList<>();

        for (BlockyProfile.Box b : p.boxes()) {
            addBox(p, b, faces);
        }

        // The trim frames around the fields: every face of every frame box.
        for (BlockyProfile.Box b : frameBoxes(p)) {
            for (int di = 0; di < DIRS.length; di++) {
                faces.add(boxFace(b, di, TRIM, 0f));
            }
        }

        // The field faces on the four sides, drawn with the inlay sprites.
        for (Direction c : Direction.Plane.HORIZONTAL) {
            addField(p, c, mirroredField, faces);
        }
        addLipFloor(p, faces);

        // The hopper band: the foot's side faces, pushed slightly outward.
        List<Face> hopper = new ArrayList<>();
        BlockyProfile.Band foot = p.foot();
        float l = BlockyProfile.lo(foot.width());
        float h = BlockyProfile.hi(foot.width());
        BlockyProfile.Box footBox = new BlockyProfile.Box(
                l, foot.y0(), l, h, foot.y1(), h);
        for (int di = 0; di < DIRS.length; di++) {
            if (DIRS[di].getAxis().isHorizontal()) {
                // Pushed 0.048 blocky pixels outward, twice the field offset, so the band covers
                // the foot's side faces rather than sharing their depth.
                hopper.add(boxFace(footBox, di, BODY, 0.048f));
            }
        }

        return new Mesh(List.copyOf(faces), List.copyOf(hopper));
    }

    /** One profile box: all six faces, shaded by the band the box belongs to. */
    private static void addBox(BlockyProfile p, BlockyProfile.Box b, List<Face> out) {
        int band = bandOf(p, b);
        // A box matching no band and lying within the lip's height counts as a lip wall.
        boolean lipWall = band < 0
                && b.y0() >= p.lip().y0() && b.y1() <= p.lip().y1();
        for (int di = 0; di < DIRS.length; di++) {
            Direction d = DIRS[di];
            int kind = bandKind(p, b, d);
            // Belly walls are split so their edges can be darkened separately.
            if (band == p.bellyBand && d.getAxis().isHorizontal()) {
                // The wall is cut so the belly ramp's knee at two pixels and the one-pixel edge
                // strips land on vertices. Tint is only set per corner and blended across each
                // quad, so an uncut wall could not show the knee or keep the edge darkening to a
                // narrow strip.
                for (Face f : splitEdges(b, di, kind)) {
                    out.add(shaded(p, f, band, false, b));
                }
            } else {
                Face f = boxFace(b, di, kind, 0f);
                boolean mouth = lipWall && d.getAxis().isHorizontal() && kind != TRIM;
                // The value -2 marks a lip wall, which shaded draws at full light unless it is a
                // mouth face.
                out.add(shaded(p, f, lipWall ? -2 : band, mouth, b));
            }
        }
    }

    /** The band index this box exactly matches (the top band excluded), or -1. */
    private static int bandOf(BlockyProfile p, BlockyProfile.Box b) {
        // The last band is left out, so a box matching only the top band gets -1. Matching uses
        // exact float equality on all four bounds.
        for (int i = 0; i < p.bands.size() - 1; i++) {
            BlockyProfile.Band band = p.bands.get(i);
            if (b.y0() == band.y0() && b.y1() == band.y1()
                    && b.x0() == BlockyProfile.lo(band.width())
                    && b.x1() == BlockyProfile.hi(band.width())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cuts a wall into up to 2 rows x 3 columns: the bottom two blocky pixels
     * and the rest, and a one-pixel strip at each horizontal edge with the
     * middle between them.
     */
    private static List<Face> splitEdges(BlockyProfile.Box b, int di, int kind) {
        Direction d = DIRS[di];
        int n = d.getAxis().ordinal();
        int a = AXES[di][0];
        int c = AXES[di][1];
        int across = a == 1 ? c : a; // the horizontal axis of this wall
        float[] lo = min(b);
        float[] hi = max(b);
        float plane = planeOf(b, d);
        // For a wall spanning 3 to 13 across, the cuts are 3, 4, 12, 13: two one-pixel edge strips
        // and a middle.
        float[] cuts = {lo[across], lo[across] + 1, hi[across] - 1, hi[across]};
        // The first row is the bottom BELLY_BAND blocky pixels. For a wall from y 4 to 12 the rows
        // are 4, 6, 12.
        float[] rows = {lo[1], Math.min(hi[1], lo[1] + BELLY_BAND), hi[1]};
        List<Face> out = new ArrayList<>();
        for (int r = 0; r < 2; r++) {
            // A wall no taller than two pixels leaves the upper row empty, and it is skipped.
            if (rows[r + 1] <= rows[r]) continue;
            for (int i = 0; i < 3; i++) {
                float a0 = a == across ? cuts[i] : rows[r];
                float a1 = a == across ? cuts[i + 1] : rows[r + 1];
                float b0 = c == across ? cuts[i] : rows[r];
                float b1 = c == across ? cuts[i + 1] : rows[r + 1];
                out.add(rect(d, n, a, c, plane, a0, a1, b0, b1, kind, null));
            }
        }
        return out;
    }

    /**
     * Bakes a per-corner tint into a face by its band: flat levels for the
     * mouth, lip and lower bands, a height ramp with darkened edges for the
     * belly, and a height ramp up to the lip above it.
     */
    private static Face shaded(BlockyProfile p, Face f, int band, boolean mouth,
                               BlockyProfile.Box box) {
        float[] tint = new float[4];
        float[] lo = min(box);
        float[] hi = max(box);
        for (int i = 0; i < 4; i++) {
            // Dividing by 16 in rect and multiplying back here are exact in binary floating point,
            // so the equality tests below against box bounds hold.
            float x = f.xyz()[i * 3] * 16f;
            float y = f.xyz()[i * 3 + 1] * 16f;
            float z = f.xyz()[i * 3 + 2] * 16f;
            float t;
            if (mouth) {
                t = MOUTH;
            } else if (band == -2) {
                t = BELLY_TOP; // lip walls: full light
            } else if (band < 0) {
                t = ABOVE_BELLY_LOW; // boxes that match no band
            } else if (band < p.bellyBand) {
                t = BELOW_BELLY; // the bands below the belly
            } else if (band == p.bellyBand) {
                // For a belly box from y 4 to 12 the tint is 0.60 at y 4, 0.86 at y 6 and 1.00 at
                // y 12.
                float dark = Math.min(BELLY_BAND, box.y1() - box.y0());
                if (y <= box.y0() + dark) {
                    t = BELLY_BOTTOM + (BELLY_MID - BELLY_BOTTOM)
                            * (y - box.y0()) / dark;
                } else {
                    // The 0.001 floor avoids dividing by zero when the box is no taller than the
                    // dark band.
                    float k = (y - box.y0() - dark)
                            / Math.max(0.001f, (box.y1() - box.y0()) - dark);
                    t = BELLY_MID + (BELLY_TOP - BELLY_MID) * k;
                }
                if (f.dir().getAxis().isHorizontal()) {
                    float across = f.dir().getAxis() == Direction.Axis.X ? z : x;
                    int ax = f.dir().getAxis() == Direction.Axis.X ? 2 : 0;
                    // Only corners lying exactly on the box's left or right bound are darkened,
                    // which is why splitEdges puts a vertex one pixel in from each edge.
                    if (across == lo[ax] || across == hi[ax]) {
                        t *= EDGE;
                    }
                }
            } else {
                // Above the belly: darkening from the first band over the
                // belly up to the bottom of the lip.
                BlockyProfile.Band first = p.bands.get(p.bellyBand + 1);
                float top = p.lip().y0();
                // If the first band above the belly starts at 12 and the lip at 14, the tint is
                // 0.95 at 12, 0.885 at 13 and 0.82 at 14; the floor guards a zero-height span.
                float k = (y - first.y0()) / Math.max(0.001f, top - first.y0());
                t = ABOVE_BELLY_LOW + (ABOVE_BELLY_HIGH - ABOVE_BELLY_LOW) * k;
            }
            // upward faces never go below this brightness
            tint[i] = f.dir() == Direction.UP ? Math.max(t, 0.90f) : t;
        }
        return new Face(f.dir(), f.xyz(), f.uv(), f.kind(), tint);
    }

    /**
     * The lip's floor: a ring at {@code capY} between the cap width and the
     * width of the band below the top, with an up face and a down face.
     */
    private static void addLipFloor(BlockyProfile p, List<Face> out) {
        float below = p.bands.get(p.bands.size() - 2).width();
        float oLo = BlockyProfile.lo(p.capWidth), oHi = BlockyProfile.hi(p.capWidth);
        float iLo = BlockyProfile.lo(below), iHi = BlockyProfile.hi(below);
        // A cap no wider than the band below leaves no ring to draw.
        if (oHi <= iHi) return;
        // Four strips make the ring without overlap: a full-width strip in front and one behind
        // the inner square, plus one on its left and one on its right.
        float[][] strips = {
                {oLo, oHi, oLo, iLo}, {oLo, oHi, iHi, oHi},
                {oLo, iLo, iLo, iHi}, {iHi, oHi, iLo, iHi}};
        float y = p.capY;
        for (float[] r : strips) {
            // UP spans z then x and DOWN spans x then z, as in AXES, so each side of the ring
            // faces its own way. Each strip is {x low, x high, z low, z high}.
            Face up = rect(Direction.UP, 1, 2, 0, y, r[2], r[3], r[0], r[1], BODY, null);
            // the upper side is drawn at a fixed dark shade
            out.add(new Face(up.dir(), up.xyz(), up.uv(), up.kind(),
                    new float[]{BELLY_BOTTOM, BELLY_BOTTOM, BELLY_BOTTOM, BELLY_BOTTOM}));
            out.add(rect(Direction.DOWN, 1, 0, 2, y, r[0], r[1], r[2], r[3], BODY, null));
        }
    }

    /**
     * A horizontal face is trim when its box lies within the lip's height and
     * the face sits on the lip's outer plane; everything else is body.
     */
    private static int bandKind(BlockyProfile p, BlockyProfile.Box b, Direction d) {
        if (!d.getAxis().isHorizontal()) return BODY;
        BlockyProfile.Band lip = p.lip();
        if (b.y0() < lip.y0() || b.y1() > lip.y1()) return BODY;
        float plane = planeOf(b, d);
        return (plane == BlockyProfile.lo(lip.width()) || plane == BlockyProfile.hi(lip.width()))
                ? TRIM : BODY;
    }

    private static float planeOf(BlockyProfile.Box b, Direction d) {
        boolean pos = d.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        return switch (d.getAxis()) {
            case X -> pos ? b.x1() : b.x0();
            case Y -> pos ? b.y1() : b.y0();
            case Z -> pos ? b.z1() : b.z0();
        };
    }

    private static float[] min(BlockyProfile.Box b) {
        return new float[]{b.x0(), b.y0(), b.z0()};
    }

    private static float[] max(BlockyProfile.Box b) {
        return new float[]{b.x1(), b.y1(), b.z1()};
    }

    /**
     * Offset is in blocky pixels along the face's outward normal.
     */
    private static Face boxFace(BlockyProfile.Box b, int di, int kind, float offset) {
        Direction d = DIRS[di];
        int n = d.getAxis().ordinal();
        float[] lo = min(b), hi = max(b);
        float plane = planeOf(b, d) + offset * d.getAxisDirection().getStep();
        return rect(d, n, AXES[di][0], AXES[di][1], plane,
                lo[AXES[di][0]], hi[AXES[di][0]], lo[AXES[di][1]], hi[AXES[di][1]], kind, null);
    }

    private static Face rect(Direction d, int n, int a, int b, float plane,
                             float a0, float a1, float b0, float b1, int kind, FieldUV uvOverride) {
        // Corners go (a0,b0), (a1,b0), (a1,b1), (a0,b1), so the order of the axis pair sets the
        // winding.
        float[][] ab = {{a0, b0}, {a1, b0}, {a1, b1}, {a0, b1}};
        float[] xyz = new float[12];
        float[][] uv = new float[4][];
        for (int i = 0; i < 4; i++) {
            float[] px = new float[3];
            px[n] = plane;
            px[a] = ab[i][0];
            px[b] = ab[i][1];
            xyz[i * 3] = px[0] / 16f;
            xyz[i * 3 + 1] = px[1] / 16f;
            xyz[i * 3 + 2] = px[2] / 16f;
            uv[i] = uvOverride != null ? uvOverride.at(px[0], px[1], px[2]) : blockUV(d, px[0], px[1], px[2]);
        }
        return new Face(d, xyz, uv, kind, FLAT);
    }

    /** Block-space uv of a point on a face pointing in the given direction. */
    private static float[] blockUV(Direction d, float x, float y, float z) {
        return switch (d) {
            // Block-space uv: v grows downward from the top of the block, and u runs left to right
            // as seen facing the face.
            case NORTH -> new float[]{(16 - x) / 16, (16 - y) / 16};
            case SOUTH -> new float[]{x / 16, (16 - y) / 16};
            case WEST -> new float[]{z / 16, (16 - y) / 16};
            case EAST -> new float[]{(16 - z) / 16, (16 - y) / 16};
            case UP -> new float[]{x / 16, z / 16};
            case DOWN -> new float[]{x / 16, (16 - z) / 16};
        };
    }

    /** A quarter turn about the vertical axis, in blocky pixels. */
    private static float[] quarter(float x, float z) {
        // Turns (x, z) a quarter about the block centre (8, 8), which stays put, moving the +z
        // side to +x.
        return new float[]{z, 16 - x};
    }

    private static BlockyProfile.Box turn(BlockyProfile.Box b, int quarters) {
        float x0 = b.x0(), z0 = b.z0(), x1 = b.x1(), z1 = b.z1();
        for (int i = 0; i < quarters; i++) {
            float[] p = quarter(x0, z0), q = quarter(x1, z1);
            x0 = p[0];
            z0 = p[1];
            x1 = q[0];
            z1 = q[1];
        }
        // Turning swaps which corner is smallest, so the bounds are re-sorted. Box x 2..4, z
        // 14..15 turned once becomes x 14..15, z 12..14.
        return new BlockyProfile.Box(
                Math.min(x0, x1), b.y0(), Math.min(z0, z1),
                Math.max(x0, x1), b.y1(), Math.max(z0, z1));
    }

    /**
     * The number of quarter turns from south to the given side; only horizontal sides are passed,
     * so the default is west.
     */
    private static int quartersFor(Direction c) {
        return switch (c) {
            case SOUTH -> 0;
            case EAST -> 1;
            case NORTH -> 2;
            default -> 3;
        };
    }

    /**
     * The frames around the four fields: four bars around the south field,
     * turned to each horizontal side.
     */
    private static List<BlockyProfile.Box> frameBoxes(BlockyProfile p) {
        BlockyProfile.Field f = p.field;
        float fl = BlockyProfile.lo(f.width()),
                fh = BlockyProfile.hi(f.width());
        float face = BlockyProfile.hi(p.belly().width());
        float out = face + FRAME_W;
        // Top and bottom bars reach FRAME_W past the field's sides to fill the corners. Each bar
        // runs from the belly face out FRAME_W deep.
        List<BlockyProfile.Box> south = List.of(
                new BlockyProfile.Box(fl - FRAME_W, f.y1(), face, fh + FRAME_W, f.y1() + FRAME_W, out),
                new BlockyProfile.Box(fl - FRAME_W, f.y0() - FRAME_W, face, fh + FRAME_W, f.y0(), out),
                new BlockyProfile.Box(fl - FRAME_W, f.y0(), face, fl, f.y1(), out),
                new BlockyProfile.Box(fh, f.y0(), face, fh + FRAME_W, f.y1(), out));
        List<BlockyProfile.Box> all = new ArrayList<>();
        for (Direction c : Direction.Plane.HORIZONTAL) {
            for (BlockyProfile.Box b : south) {
                all.add(turn(b, quartersFor(c)));
            }
        }
        return all;
    }

    /** How far across the field a point lies, 0 to 1, as seen facing the side. */
    private static float rightFraction(BlockyProfile p, Direction d, float x, float z) {
        float w = p.field.width();
        float lo = BlockyProfile.lo(w), hi = BlockyProfile.hi(w);
        return switch (d) {
            // 0 at the field's left edge and 1 at its right edge, as seen looking at that side.
            case SOUTH -> (x - lo) / w;
            case WEST -> (z - lo) / w;
            case EAST -> (hi - z) / w;
            default -> (hi - x) / w;
        };
    }

    /**
     * One side's field: a single rectangle, or when mirrored two halves split
     * on the centre line with u mirrored so both halves run from the edge to
     * the middle.
     */
    private static void addField(BlockyProfile p, Direction c, boolean mirrored, List<Face> out) {
        BlockyProfile.Field f = p.field;
        int di;
        // Finds c's index in DIRS; c must be horizontal, and all four are in DIRS.
        for (di = 0; DIRS[di] != c; di++) {
        }
        // The plane below sits 0.024 blocky pixels outside the belly wall so the inlay does not
        // share the wall's depth.
        int n = c.getAxis().ordinal();
        // slightly in front of the belly wall
        float plane = (c.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? BlockyProfile.hi(p.belly().width())
                : BlockyProfile.lo(p.belly().width()))
                + 0.024f * c.getAxisDirection().getStep();
        float lo = BlockyProfile.lo(f.width()), hi = BlockyProfile.hi(f.width());
        float h = f.y1() - f.y0();
        FieldUV uv = (x, y, z) -> {
            float u = rightFraction(p, c, x, z);
            // Mirroring folds u at the centre: 0.25 and 0.75 both become 0.5, and the centre line
            // becomes 1. The field is split there so the fold falls on vertices.
            if (mirrored) u = u <= 0.5f ? u * 2f : (1f - u) * 2f;
            return new float[]{u, (f.y1() - y) / h};
        };
        int a = AXES[di][0], b = AXES[di][1];
        float[][] spans = mirrored
                ? new float[][]{{lo, (lo + hi) / 2}, {(lo + hi) / 2, hi}}
                : new float[][]{{lo, hi}};
        for (float[] s : spans) {
            // Whichever in-plane axis is y takes the field's height, and the other axis takes the
            // span.
            float a0 = a == 1 ? f.y0() : s[0], a1 = a == 1 ? f.y1() : s[1];
            float b0 = b == 1 ? f.y0() : s[0], b1 = b == 1 ? f.y1() : s[1];
            out.add(rect(c, n, a, b, plane, a0, a1, b0, b1, FIELD, uv));
        }
    }

    private static float shade(Direction d) {
        return switch (d) {
            case UP -> 1.0f;
            case DOWN -> 0.5f;
            case NORTH, SOUTH -> 0.8f;
            default -> 0.6f;
        };
    }

    /**
     * Draws the profile's mesh: body faces with {@code sprite}, trim faces
     * with the tinted {@code trimSprite} when there is one, and field faces
     * with the inlay sprite of their side.
     */
    public static void render(BlockyProfile p, boolean mirroredField, PoseStack poseStack,
                              MultiBufferSource bufferSource, TextureAtlasSprite sprite,
                              PotGeometry.InlayLookup inlays,
                              TextureAtlasSprite trimSprite,
                              int light, int overlay) {
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.solid());
        PoseStack.Pose pose = poseStack.last();

        // Indexed by get2DDataValue, which is 0 to 3 for the horizontal directions.
        TextureAtlasSprite[] fieldSprites = new TextureAtlasSprite[4];
        if (inlays != null) {
            for (Direction c : Direction.Plane.HORIZONTAL) {
                fieldSprites[c.get2DDataValue()] = inlays.spriteFor(c);
            }
        }
        float[] trimRgb = PotGeometry.rgb(PotGeometry.trimTint);

        for (Face f : mesh(p, mirroredField).faces) {
            TextureAtlasSprite use = sprite;
            float[] tint = {1, 1, 1};
            // Without a trim sprite, trim faces fall back to the body sprite with no tint.
            if (f.kind() == TRIM && trimSprite != null) {
                use = trimSprite;
                tint = trimRgb;
            } else if (f.kind() == FIELD) {
                use = fieldSprites[f.dir().get2DDataValue()];
                if (use == null) {
                    continue; // no inlay for this side: the field is not drawn
                }
            }
            emit(buffer, pose, f, use, tint[0], tint[1], tint[2], light, overlay);
        }
    }

    /** Draws the hopper band around the foot with the given sprite. */
    public static void renderHopperBand(BlockyProfile p, boolean mirroredField, PoseStack poseStack,
                                        MultiBufferSource bufferSource, TextureAtlasSprite sprite,
                                        int light, int overlay) {
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.solid());
        PoseStack.Pose pose = poseStack.last();
        for (Face f : mesh(p, mirroredField).hopper) {
            emit(buffer, pose, f, sprite, 1, 1, 1, light, overlay);
        }
    }

    /**
     * The substrate's cap: one upward quad across the mouth just above
     * {@link BlockyProfile#capY}, tinted with {@code tintColor} and drawn
     * without directional shading.
     */
    public static void renderSubstrateCap(BlockyProfile p, PoseStack poseStack,
                                          MultiBufferSource bufferSource, TextureAtlasSprite sprite,
                                          int tintColor, int light, int overlay) {
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.solid());
        PoseStack.Pose pose = poseStack.last();
        // Only the low 24 bits are read as RGB; the alpha byte is ignored.
        float r = ((tintColor >> 16) & 0xFF) / 255f;
        float g = ((tintColor >> 8) & 0xFF) / 255f;
        float b = (tintColor & 0xFF) / 255f;

        float lo = BlockyProfile.lo(p.capWidth), hi = BlockyProfile.hi(p.capWidth);
        // Lifted 0.024 blocky pixels above the lip floor so the cap does not share its depth.
        Face cap = rect(Direction.UP, 1, 2, 0, p.capY + 0.024f, lo, hi, lo, hi, BODY, null);
        emitRaw(buffer, pose, cap, sprite, r, g, b, light, overlay);
    }

    /** A face scaled by its direction's fixed shade. */
    private static void emit(VertexConsumer buffer, PoseStack.Pose pose, Face f,
                             TextureAtlasSprite sprite, float tr, float tg, float tb,
                             int light, int overlay) {
        float s = shade(f.dir());
        emitRaw(buffer, pose, f, sprite, s * tr, s * tg, s * tb, light, overlay);
    }

    /** Writes a face's four vertices with the given color, without directional shading. */
    private static void emitRaw(VertexConsumer buffer, PoseStack.Pose pose, Face f,
                                TextureAtlasSprite sprite, float r, float g, float b,
                                int light, int overlay) {
        // Face uv in 0..1 is mapped into the sprite's rectangle on the atlas.
        float du = sprite.getU1() - sprite.getU0();
        float dv = sprite.getV1() - sprite.getV0();
        float nx = f.dir().getStepX(), ny = f.dir().getStepY(), nz = f.dir().getStepZ();
        for (int i = 0; i < 4; i++) {
            // The colour given here is scaled by the face's baked per-corner tint.
            float t = f.tint()[i];
            buffer.addVertex(pose, f.xyz()[i * 3], f.xyz()[i * 3 + 1], f.xyz()[i * 3 + 2])
                    .setColor(r * t, g * t, b * t, 1f)
                    .setUv(sprite.getU0() + du * f.uv()[i][0], sprite.getV0() + dv * f.uv()[i][1])
                    .setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
        }
    }

    /**
     * The centre of the tallest handle box on the +x half, or the pot's
     * half height on the vertical centre line if there is none.
     *
     * Returns {x, y, z} in block units.
     */
    public static float[] handleGripPoint(BlockyProfile p) {
        BlockyProfile.Box best = null;
        for (BlockyProfile.Box b : p.handleBoxes) {
            // Only boxes starting on the +x half, at x 8 or more, are considered; on equal height
            // the first box wins.
            if (b.x0() < 8) continue;
            if (best == null || (b.y1() - b.y0()) > (best.y1() - best.y0())) best = b;
        }
        if (best == null) {
            // The fallback is the block's centre column at half the pot's top height, in block
            // units.
            return new float[]{0.5f, p.topY() / 2f / 16f, 0.5f};
        }
        return new float[]{
                (best.x0() + best.x1()) / 2f / 16f,
                (best.y0() + best.y1()) / 2f / 16f,
                (best.z0() + best.z1()) / 2f / 16f};
    }
}
