package com.elvedex.loamnvessel.decor;

import com.elvedex.loamnvessel.client.PotGeometry;

/**
 * Geometry of the candles that float on a ring above a pot's neck.
 */
public final class FloatingCandles {

    private FloatingCandles() {
    }

    /** Most candles on the ring. */
    public static final int MAX = 4;
    /** Candle render scale. */
    public static final float SCALE = 0.6f;
    /** Ring radius as a fraction of the neck radius. */
    private static final float RING = 0.6f;
    /** How far the candles rise above the neck when fully lifted. */
    public static final float FLOAT_HEIGHT = 0.4f;
    private static final float BOB = 0.03f;
    private static final float ORBIT_TICKS = 1200f;
    private static final float BOB_TICKS = 80f;
    /** Wick height above the base, before scaling. */
    private static final float WICK = 0.5f;

    /**
     * One floating candle's base position, block-local: ring slot {@code i} of
     * {@code n}, orbiting and bobbing by {@code lift} and {@code time} in game ticks.
     */
    public static float[] base(PotGeometry.Shape shape, int i, int n, float time, float lift) {
        float neckHeight = shape.neckHeight();
        float radius = shape.neckRadius() * RING;
        // Candles are spaced 2π/n apart; at full lift the ring turns once per 1200 ticks, and at
        // lift 0 it does not turn.
        double theta = 2.0 * Math.PI * i / n + 2.0 * Math.PI * lift * (time / ORBIT_TICKS);
        // The bob period is 80 ticks, shifted 1.7 rad per candle so they do not rise together, and
        // it shrinks to nothing at lift 0.
        float bob = BOB * lift * (float) Math.sin(2.0 * Math.PI * (time / BOB_TICKS) + i * 1.7);
        float y = neckHeight + FLOAT_HEIGHT * lift + bob;
        return new float[] {
                0.5f + radius * (float) Math.cos(theta),
                y,
                0.5f + radius * (float) Math.sin(theta)
        };
    }

    /** The wick's block-local position: the scaled wick height above the base. */
    public static float[] wick(PotGeometry.Shape shape, int i, int n, float time, float lift) {
        float[] p = base(shape, i, n, time, lift);
        // The wick sits 0.5 × 0.6 = 0.3 above the base.
        p[1] += WICK * SCALE;
        return p;
    }
}
