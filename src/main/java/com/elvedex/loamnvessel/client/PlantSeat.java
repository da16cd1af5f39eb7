package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.growth.VirtualColumn;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * How a contained plant sits in the pot: plants whose shape hangs from above or clings to one side
 * of their cell are turned so they stand on the soil.
 */
final class PlantSeat {
    /** How close to a cell face a shape's bound must reach to count as touching that face. */
    private static final double EDGE = 0.09375;

    private PlantSeat() {}

    /**
     * The rotation that seats {@code plant} on the soil, or {@code null} when it needs no turning.
     * Hanging plants are turned upside down; a plant touching exactly one side of its cell is laid
     * flat onto that side.
     */
    static Quaternionf rotationFor(BlockState plant, @Nullable LevelReader base) {
        // Multiface blocks and vines keep their own orientation.
        if (plant.getBlock() instanceof MultifaceBlock || plant.getBlock() instanceof VineBlock) return null;

        // A plant that hangs from above is flipped head-down.
        if (base != null && VirtualColumn.hangsFromAbove(base, plant)) {
            return Axis.XP.rotationDegrees(180.0f);
        }

        // A shape already touching the floor stands as it is; one hanging from the ceiling is flipped.
        AABB b = bounds(plant);
        if (b == null) return null;
        // The floor test comes first, so a shape spanning the full height stands upright and is
        // never flipped.
        if (b.minY <= EDGE) return null;
        // Flips only shapes held in the upper part of the cell, e.g. a box from 0.5 to 1.0.
        if (b.maxY >= 1.0 - EDGE && b.minY >= 0.4) {
            return Axis.XP.rotationDegrees(180.0f);
        }

        // Only a shape touching exactly one side is laid down; anything else is left alone.
        boolean west = b.minX <= EDGE;
        boolean east = b.maxX >= 1.0 - EDGE;
        boolean north = b.minZ <= EDGE;
        boolean south = b.maxZ >= 1.0 - EDGE;
        // Zero sides means a centred shape; two or more means it spans a corner or the full width.
        // Both are left unturned.
        int planar = (west ? 1 : 0) + (east ? 1 : 0) + (north ? 1 : 0) + (south ? 1 : 0);
        if (planar != 1) return null;

        // Turn so the touching side ends up facing down.
        if (north) return Axis.XP.rotationDegrees(-90.0f);
        if (south) return Axis.XP.rotationDegrees(90.0f);
        if (west) return Axis.ZP.rotationDegrees(90.0f);
        return Axis.ZP.rotationDegrees(-90.0f);
    }

    /**
     * The box a plant occupies once {@code turn} has posed it about the cell's centre, as
     * {@code {minX, minY, minZ, maxX, maxY, maxZ}} in cell coordinates, found by turning the eight
     * corners of its bounds and refitting their box. {@code null} for a plant with no shape.
     */
    static float[] turnedBounds(BlockState plant, Quaternionf turn) {
        AABB b = bounds(plant);
        if (b == null) return null;
        // Starting at ±MAX_VALUE lets the first corner set both the minimum and the maximum.
        float[] spun = {
                Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE
        };
        for (int k = 0; k < 8; k++) {
            // Bits of k choose min or max per axis: k = 5 (binary 101) is maxX, minY, maxZ.
            // Subtracting 0.5 makes the turn pivot on the cell centre.
            Vector3f c = new Vector3f(
                    (float) ((k & 1) == 0 ? b.minX : b.maxX) - 0.5f,
                    (float) ((k & 2) == 0 ? b.minY : b.maxY) - 0.5f,
                    (float) ((k & 4) == 0 ? b.minZ : b.maxZ) - 0.5f);
            turn.transform(c);
            c.add(0.5f, 0.5f, 0.5f);
            spun[0] = Math.min(spun[0], c.x);
            spun[1] = Math.min(spun[1], c.y);
            spun[2] = Math.min(spun[2], c.z);
            spun[3] = Math.max(spun[3], c.x);
            spun[4] = Math.max(spun[4], c.y);
            spun[5] = Math.max(spun[5], c.z);
        }
        return spun;
    }

    /** A plant's shape bounds in its cell, or null when the shape is empty or cannot be read. */
    private static AABB bounds(BlockState plant) {
        // A shape that throws when read against an empty world is treated like having no shape.
        try {
            VoxelShape shape = plant.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, CollisionContext.empty());
            return shape.isEmpty() ? null : shape.bounds();
        } catch (Exception e) {
            return null;
        }
    }
}
