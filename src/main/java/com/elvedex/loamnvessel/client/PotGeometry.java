package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.BlockyProfile;
import com.elvedex.loamnvessel.registry.ModBlocks;

import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Geometry of the four pot kinds. {@link Shape} is read on both sides (collision, click regions,
 * inlay gates, decor positions), so it and the profiles it holds name no client type.
 */
public final class PotGeometry {

    private PotGeometry() {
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
                null),
        /** Round squat bowl: a wide belly under a waisted rim at 7.45 px. */
        TABLETOP(new float[][] {
                {0f, 0f}, {0.28f, 0f}, {0.30f, 0.04f}, {0.34f, 0.10f}, {0.37f, 0.19f},
                {0.37f, 0.30f}, {0.355f, 0.37f}, {0.345f, 0.41f}, {0.355f, 0.44f},
                {0.365f, 0.465625f}},
                new float[][] {{0.34f, 0.465625f}, {0.32f, 0.41f}, {0f, 0.41f}},
                null),
        BLOCKY_TALL(BlockyProfile.AMPHORA),
        BLOCKY_TABLETOP(BlockyProfile.TABLETOP);

        /** Outer lathe profile, base axis point first, rim last. */
        public final float[][] outer;
        /** Inner (mouth) profile: the rim's inner edge, down to the floor, then the axis. */
        public final float[][] inner;
        @Nullable
        private final BlockyProfile profile;

        Shape(BlockyProfile profile) {
            this(profile.outerProfile(), profile.innerProfile(), profile);
        }

        Shape(float[][] outer, float[][] inner, @Nullable BlockyProfile profile) {
            this.outer = outer;
            this.inner = inner;
            this.profile = profile;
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
    }
}
