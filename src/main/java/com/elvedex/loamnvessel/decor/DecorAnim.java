package com.elvedex.loamnvessel.decor;

import com.elvedex.loamnvessel.holiday.PotHolidays;

/**
 * Client-side animation state for one decor block.
 *
 * <p>Channels advance one step per elapsed game tick (with a catch-up cap) and
 * are interpolated between ticks with the partial-tick fraction.
 */
public final class DecorAnim {

    // Float-up progress: 0 grounded, 1 afloat.
    public float lift;
    /**
     * Each *O field holds the value from one step earlier, for lerp with the partial tick.
     */
    public float liftO;
    // -1 = ball at rest.
    public float orbOffset = ORB_REST;
    public float orbOffsetO = ORB_REST;
    // 0 hidden, 1 full
    public float moonAlpha;
    public float moonAlphaO;

    // Spin angle in degrees; advances while a ball is near.
    public float spin, spinO;

    /** Smoldering: game tick last recorded. */
    public long smolderTick = Long.MIN_VALUE;
    /** The phase recorded with {@link #smolderTick}. */
    public byte smolderPhase = -1;

    /** Game tick of the last chime event. */
    public long chimeAt = Long.MIN_VALUE;

    /** Game ticks of the last melt, hearts and fireworks events. */
    public long meltAt = Long.MIN_VALUE;
    public long heartsAt = Long.MIN_VALUE;
    public long fireworksAt = Long.MIN_VALUE;

    /** The globe's current shake amount. */
    public float globeShake;
    /** Game tick of the last effect update. */
    public long effectTick = Long.MIN_VALUE;

    /**
     * Only ids 40 to 43 are recorded; any other id is ignored.
     */
    public void onEvent(int id, long gameTime) {
        switch (id) {
            case PotHolidays.EVENT_CHIME -> chimeAt = gameTime;
            case PotHolidays.EVENT_MELT -> meltAt = gameTime;
            case PotHolidays.EVENT_HEARTS -> heartsAt = gameTime;
            case PotHolidays.EVENT_FIREWORKS -> fireworksAt = gameTime;
            default -> { }
        }
    }

    /** The last integer game tick we advanced to; Long.MIN_VALUE = not yet started. */
    private long lastTick = Long.MIN_VALUE;

    /**
     * Lift crosses from 0 to 1 in 25 ticks.
     */
    private static final float LIFT_STEP = 0.04f;
    /**
     * After a long gap only the last 40 ticks are simulated, so one call runs at most 40 steps.
     */
    private static final int MAX_CATCH_UP = 40;
    /** Distance in blocks within which a ball counts as near. */
    public static final double BALL_RANGE = 4.0;

    private static final float ORB_REST = -1f;
    private static final float ORB_REST_STEP = 0.1f;
    private static final float ORB_NEAR_STEP = 0.25f;
    /**
     * The moon fades fully in or out in 20 ticks.
     */
    private static final float MOON_STEP = 0.05f;
    /** Degrees per game tick of spin while a ball is near. */
    private static final float SPIN_STEP = 0.5f;

    /**
     * Advance every channel from {@code lastTick} to {@code gameTime}, one step
     * per elapsed tick. Safe to call repeatedly within a tick; nothing moves when
     * time hasn't moved forward. On the first call, or when time goes backwards,
     * lift snaps to its target instead.
     */
    public void advance(long gameTime, boolean afloat, boolean ballNear) {
        // This resyncs only lift; orb, moon and spin keep their values.
        if (lastTick == Long.MIN_VALUE || gameTime < lastTick) {
            lastTick = gameTime;
            lift = liftO = afloat ? 1f : 0f;
            return;
        }
        long steps = Math.min(gameTime - lastTick, MAX_CATCH_UP);
        // t runs over the real tick numbers, so the bob phase matches; lastTick 100 and gameTime
        // 103 step t = 101, 102, 103.
        for (long t = gameTime - steps + 1; t <= gameTime; t++) {
            liftO = lift;
            lift = moveTo(lift, afloat ? 1f : 0f, LIFT_STEP);

            orbOffsetO = orbOffset;
            moonAlphaO = moonAlpha;
            spinO = spin;
            if (ballNear) {
                // Bob with a 60-tick period, phased by the game tick.
                float bob = (float) (Math.sin(Math.PI * t / 30.0) / 4.0);
                // The bob stays within plus or minus 0.25, so a 0.25 step keeps pace with it once
                // the offset has risen from rest.
                orbOffset = moveTo(orbOffset, bob, ORB_NEAR_STEP);
                moonAlpha = moveTo(moonAlpha, 1f, MOON_STEP);
                // Wrapping keeps spin in [0, 360).
                spin = (spin + SPIN_STEP) % 360f;
            } else {
                orbOffset = moveTo(orbOffset, ORB_REST, ORB_REST_STEP);
                moonAlpha = moveTo(moonAlpha, 0f, MOON_STEP);
                // spin is left as-is: mid-turn it freezes where it is.
            }
        }
        lastTick = gameTime;
    }

    /**
     * Linear interpolation between two advanced ticks.
     */
    public static float lerp(float partial, float previous, float current) {
        // A partial of 0 gives previous; 1 gives current.
        return previous + (current - previous) * partial;
    }

    /**
     * Moves by at most step; (0.9, 1, 0.04) gives 0.94, and (0.98, 1, 0.04) gives exactly 1.
     */
    private static float moveTo(float value, float target, float step) {
        float gap = target - value;
        if (Math.abs(gap) <= step) return target;
        // toward the target at a constant rate, never overshooting it.
        return value + Math.signum(gap) * step;
    }
}
