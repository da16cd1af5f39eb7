package com.elvedex.loamnvessel.decor;

import com.elvedex.loamnvessel.Config;
import com.elvedex.loamnvessel.client.PotGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The smoldering decor's cycle: the piece sinks while it burns, is gone for a
 * moment, then returns with a hover and a damped rock as it settles.
 */
public final class SmolderingDecor {

    /** Ticks the piece stays gone after burning down. */
    public static final int POOF_TICKS = 20;
    /** Length of the return, in ticks. */
    public static final int RETURN_TICKS = 60;
    /** Hover height at the start of the return. */
    public static final float RETURN_HEIGHT = 0.4f;
    /** Peak rock angle, in degrees. */
    public static final float ROCK_DEG = 12f;
    /** Peak sideways sway, block-local. */
    public static final float SWAY = 0.05f;
    /** Rock oscillations across the return. */
    public static final float ROCKS = 2f;
    /** How far the piece sinks along the lean axis by the end of the burn. */
    public static final float SINK_DISTANCE = 0.45f;

    private SmolderingDecor() {
    }

    public enum Phase {
        BURNING, GONE, RETURNING
    }

    public record State(Phase phase, float sink, float hover, float rock, float sway) {
    }

    /** The cycle state at {@code gameTime} ticks (+ partial), phased by position
     *  so neighbours are out of step. */
    public static State state(BlockPos pos, long gameTime, float partial) {
        // The floor of 100 leaves a burn of at least 20 ticks after the 80 ticks of gone and
        // return.
        int cycle = Math.max(100, Config.get(Config.SAGE_BURN_TICKS, 24000));
        // Multiplying the packed position scatters neighbours; floorMod keeps each block's fixed
        // offset in [0, cycle).
        long phase = Math.floorMod(pos.asLong() * -7046029254386353131L, cycle);
        // floorMod keeps t in [0, cycle) even if the sum is negative; partial adds the in-tick
        // fraction.
        double t = Math.floorMod(gameTime + phase, cycle) + partial;
        int burn = cycle - POOF_TICKS - RETURN_TICKS;
        if (t < burn) {
            // The sink grows linearly from 0 to SINK_DISTANCE; with cycle 24000, burn is 23920 and
            // t = 11960 sinks 0.225.
            return new State(Phase.BURNING, (float) (t / burn) * SINK_DISTANCE, 0f, 0f, 0f);
        }
        if (t < burn + POOF_TICKS) {
            return new State(Phase.GONE, SINK_DISTANCE, 0f, 0f, 0f);
        }
        float progress = (float) ((t - burn - POOF_TICKS) / RETURN_TICKS); // 0..1
        // The hover eases along a cosine half-wave from RETURN_HEIGHT at the start down to 0 at
        // the end.
        float hover = (0.5f + 0.5f * (float) Math.cos(Math.PI * progress)) * RETURN_HEIGHT;
        float settle = 1f - progress;
        // Two full rock swings, damped linearly to zero at the end; sink stays 0 throughout the
        // return.
        float wobble = settle * (float) Math.sin(2.0 * Math.PI * ROCKS * progress);
        return new State(Phase.RETURNING, 0f, hover, wobble * ROCK_DEG, wobble * SWAY);
    }

    /** The lean axis as block-local lengths:
     *  {sideways offset, base height, base outward, tip height, tip outward}. */
    public static float[] lean(PotGeometry.Shape shape) {
        float baseH = shape.neckHeight();
        float baseR = shape.neckRadius();
        // The tip is the last outer point, raised 0.05.
        float tipH = shape.outerHeightAt(shape.outerPointCount() - 1) + 0.05f;
        float tipR = shape.outerRadiusAt(shape.outerPointCount() - 1);
        return new float[] { baseR * 0.45f, baseH, baseR * 0.4f, tipH, tipR * 0.95f };
    }

    /** The burn sink's unit direction along the lean axis: {dy, dOut}. */
    public static float[] sinkAxis(float[] lean) {
        // Points from the tip toward the base, so a positive sink moves the tip toward the base.
        float dy = lean[1] - lean[3];
        float dOut = lean[2] - lean[4];
        float len = (float) Math.sqrt(dy * dy + dOut * dOut);
        return new float[] { dy / len, dOut / len };
    }

    /**
     * Block-local position of the piece's tip for the given state: the lean
     * axis's tip moved along the sink axis by the sink, raised by the hover and
     * shifted sideways by the sway, oriented by {@code front}.
     */
    public static float[] tip(PotGeometry.Shape shape, Direction front, State s) {
        float[] lean = lean(shape);
        float[] axis = sinkAxis(lean);
        float y = lean[3] + axis[0] * s.sink() + s.hover();
        float out = lean[4] + axis[1] * s.sink();
        float right = lean[0] + s.sway();
        // Outward is the front direction; right is a quarter turn away.
        float fx = front.getStepX();
        float fz = front.getStepZ();
        // Front north (0, -1) gives right (-1, 0), that is west.
        float rx = fz;
        float rz = -fx;
        return new float[] { 0.5f + fx * out + rx * right, y, 0.5f + fz * out + rz * right };
    }
}
