package com.elvedex.loamnvessel.holiday;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Tracks each level's day time across ticks, so that passing a mark of the
 * day can be noticed even when time jumps.
 */
public final class HolidayClock {

    public static final long DAY = 24000L;

    /** Marks within the day, in ticks. */
    public static final int SUNRISE = 0;
    public static final int DAWN = 1000;
    public static final int NOON = 6000;
    public static final int DUSK = 13000;
    public static final int MIDNIGHT = 18000;

    public static final int AURORA_START = 17000;
    public static final int AURORA_END = 19000;

    public static final int DAWN_GLOW_START = 23000;
    public static final int DAWN_GLOW_END = 24000;

    /**
     * Weak keys let an unloaded level's entry be dropped; every access is synchronized.
     */
    private static final Map<Level, long[]> TIMES = new WeakHashMap<>();

    private HolidayClock() {}

    /** Keeps the previous and current day time of each level. */
    public static void onLevelTick(LevelTickEvent.Pre event) {
        Level level = event.getLevel();
        long now = level.getDayTime();
        synchronized (TIMES) {
            long[] t = TIMES.get(level);
            // The first tick stores the same time twice, so nothing counts as crossed yet.
            if (t == null)
                TIMES.put(level, new long[]{now, now});
            else {
                t[0] = t[1];
                t[1] = now;
            }
        }
    }

    /** Whether {@code mark} was passed between the last two ticks of {@code level}. */
    public static boolean crossed(Level level, int mark) {
        long[] t;
        synchronized (TIMES) {
            t = TIMES.get(level);
        }
        // A level that has not ticked yet has crossed nothing.
        if (t == null) return false;
        return crossed(t[0], t[1], mark);
    }

    /** Whether moving forward from {@code prev} to {@code now} passes {@code mark}; a full day or more always does. */
    static boolean crossed(long prev, long now, int mark) {
        long elapsed = now - prev;
        // Time standing still or set back never crosses a mark.
        if (elapsed <= 0) return false;
        if (elapsed >= DAY) return true;
        // Distance since the last mark plus elapsed time reaching a day: prev 5000, mark 6000 and
        // elapsed 1000 give 23000 + 1000 = 24000, so landing on the mark counts, while starting on
        // it does not.
        return Math.floorMod(prev - mark, DAY) + elapsed >= DAY;
    }

    /**
     * Whether time was just set back to a point at or after {@code mark} in
     * the day.
     */
    public static boolean setBackPast(Level level, int mark) {
        long[] t;
        synchronized (TIMES) {
            t = TIMES.get(level);
        }
        // Only a backward step counts.
        if (t == null || t[1] >= t[0]) return false;
        // Only the new time of day is compared with the mark.
        return Math.floorMod(t[1], DAY) >= mark;
    }

    /** The level's time within the current day. */
    public static int timeOfDay(Level level) {
        // floorMod keeps the result in 0 to 23999, even for negative day times.
        return (int) Math.floorMod(level.getDayTime(), DAY);
    }

    /**
     * The hour, 1 to 12, a clock face shows at {@code mark}; tick 0 is six
     * o'clock and midnight is 12.
     */
    public static int dialHour(int mark) {
        // Whole thousands only: 1000 gives 7, 6000 gives 12, 13000 gives 7, 18000 gives 12.
        int h = (6 + mark / 1000) % 24;
        h %= 12;
        return h == 0 ? 12 : h;
    }
}
