package com.elvedex.loamnvessel.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stepped jar profile in pixels (sixteenths of a block); every band is full-width along a short vertical run. */
public final class BlockyProfile {
    public static final int GRID = 16;
    public static final float LIP_WALL = 0.5f;

    /** A vertical run of constant width: y0..y1 from the base, width (px) in X/Z. */
    public record Band(float y0, float y1, float width) {
    }

    /** The recognition field: a centred panel on the belly, in pixels. */
    public record Field(float y0, float y1, float width) {
    }

    /** A solid box in pixels. */
    public record Box(float x0, float y0, float z0, float x1, float y1, float z1) {
    }

    public final List<Band> bands;
    public final int bellyBand;
    public final Field field;
    public final float capY;
    public final float capWidth;
    /** Handle boxes added to the solid boxes; empty when the profile has no handles. */
    public final List<Box> handleBoxes;
    public final boolean handles;
    private List<Box> boxes;

    /**
     * Bands must be non-empty and ordered bottom-up: the first is the foot and the last is the
     * lip. The belly index is checked only when belly() is called.
     */
    public BlockyProfile(List<Band> bands, int bellyBand, Field field, List<Box> handleBoxes) {
        this.bands = bands;
        this.bellyBand = bellyBand;
        this.field = field;
        this.handleBoxes = handleBoxes;
        this.handles = !handleBoxes.isEmpty();
        Band rim = bands.get(bands.size() - 1);
        this.capY = rim.y0();
        // The cap is the inner floor of the lip ring. For AMPHORA the rim is 6 px wide at y 13.5,
        // so the cap is 5 px wide at 13.5.
        this.capWidth = rim.width() - 2f * LIP_WALL;
    }

    public static float lo(float width) {
        // Centres a width on the 16 px grid, so a 10 px band spans 3 to 13.
        return GRID / 2f - width / 2f;
    }

    public static float hi(float width) {
        return GRID / 2f + width / 2f;
    }

    public float topY() {
        return lip().y1();
    }

    public Band belly() {
        return bands.get(bellyBand);
    }

    public Band lip() {
        return bands.get(bands.size() - 1);
    }

    public Band foot() {
        return bands.get(0);
    }

    /** Solid boxes, cached: stacked bands bottom-up, the lip as a 4-wall ring around its open void, then the optional handles. */
    public List<Box> boxes() {
        if (boxes == null) {
            List<Box> out = new ArrayList<>();
            // Every band but the lip is a solid box. The lip is hollow, so it is built separately.
            for (int i = 0; i < bands.size() - 1; i++) {
                Band b = bands.get(i);
                out.add(new Box(lo(b.width()), b.y0(), lo(b.width()), hi(b.width()), b.y1(), hi(b.width())));
            }
            Band rim = lip();
            float l = lo(rim.width()), h = hi(rim.width()), w = LIP_WALL;
            // The two Z-end walls run the full width. The two side walls fill only l+w to h-w, so
            // the corners are not covered twice.
            out.add(new Box(l, rim.y0(), l, h, rim.y1(), l + w));
            out.add(new Box(l, rim.y0(), h - w, h, rim.y1(), h));
            out.add(new Box(l, rim.y0(), l + w, l + w, rim.y1(), h - w));
            out.add(new Box(h - w, rim.y0(), l + w, h, rim.y1(), h - w));
            out.addAll(handleBoxes);
            boxes = List.copyOf(out);
        }
        return boxes;
    }

    public float bellyRadius() {
        return belly().width() / 2f / GRID;
    }

    public float fieldPlaneRadius() {
        // Offset 0.001 block outward so the panel sits just outside the belly face instead of
        // coplanar with it.
        return bellyRadius() + 0.001f;
    }

    public float fieldCenterY() {
        return ((field.y0() + field.y1()) / 2f) / GRID;
    }

    public float fieldWidth() {
        return field.width() / GRID;
    }

    public float fieldHeight() {
        return (field.y1() - field.y0()) / GRID;
    }

    private VoxelShape shape;

    /** OR of every band box (voxel-aligned), cached. */
    public VoxelShape voxelShape() {
        // Unlike boxes(), this treats the lip as a solid band, so the shape has no open top.
        if (shape == null) {
            VoxelShape s = Shapes.empty();
            for (Band b : bands) {
                s = Shapes.or(s, Block.box(lo(b.width()), b.y0(), lo(b.width()), hi(b.width()), b.y1(), hi(b.width())));
            }
            shape = s.optimize();
        }
        return shape;
    }

    /** Outer {r,y} points in blocks for a lathe-revolved cross-section: base axis point first, then each band's outer face as two points. */
    public float[][] outerProfile() {
        // One axis point plus two points per band. AMPHORA has 5 bands, so 11 points.
        float[][] p = new float[1 + bands.size() * 2][];
        p[0] = new float[]{0f, 0f};
        int i = 1;
        for (Band b : bands) {
            float r = b.width() / 2f / GRID;
            p[i++] = new float[]{r, b.y0() / GRID};
            p[i++] = new float[]{r, b.y1() / GRID};
        }
        return p;
    }

    /** Inner {r,y} points in blocks for a lathe: the open top at the inner lip width, down to the cap, then the axis. */
    public float[][] innerProfile() {
        float top = topY() / GRID;
        float cap = capY / GRID;
        float r = capWidth / 2f / GRID;
        return new float[][]{{r, top}, {r, cap}, {0f, cap}};
    }

    public static final BlockyProfile AMPHORA = new BlockyProfile(
            List.of(
                    new Band(0f, 2f, 8f),
                    new Band(2f, 9f, 10f),
                    new Band(9f, 10f, 6f),
                    new Band(10f, 13.5f, 4f),
                    new Band(13.5f, 15f, 6f)),
            1,
            new Field(3.5f, 7.5f, 4f),
            List.of(
                    new Box(10f, 12f, 7.5f, 12f, 13f, 8.5f),
                    new Box(11f, 9f, 7.5f, 12f, 12f, 8.5f),
                    new Box(4f, 12f, 7.5f, 6f, 13f, 8.5f),
                    new Box(4f, 9f, 7.5f, 5f, 12f, 8.5f)));

    /** Squat wide plinth without handles. */
    public static final BlockyProfile TABLETOP = new BlockyProfile(
            List.of(
                    new Band(0f, 1f, 10f),
                    new Band(1f, 6.5f, 12f),
                    new Band(6.5f, 7.5f, 10f),
                    new Band(7.5f, 8.5f, 12f)),
            1,
            new Field(2.5f, 5.5f, 6f),
            List.of());
}
