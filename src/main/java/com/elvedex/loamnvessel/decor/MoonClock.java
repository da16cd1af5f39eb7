package com.elvedex.loamnvessel.decor;

import com.elvedex.loamnvessel.holiday.HolidayClock;

import net.minecraft.world.level.Level;

/**
 * Night and moon-phase checks based on the level's day time.
 */
public final class MoonClock {

    private MoonClock() {
    }

    /** First tick of the night window within the day. */
    private static final long NIGHT_START = 12_300L;
    /** Last tick of it. */
    private static final long NIGHT_END = 23_850L;
    /** Moon phase of the full moon. */
    public static final int FULL_MOON = 0;
    /** Moon phase of the new moon. */
    public static final int NEW_MOON = 4;

    public static boolean isNight(Level level) {
        // Day time is folded into one 24000-tick day; night is 12300 to 23850 inclusive.
        long time = level.getDayTime() % HolidayClock.DAY;
        return time >= NIGHT_START && time <= NIGHT_END;
    }

    /**
     * Both must hold: a full-moon phase during the day returns false.
     */
    public static boolean isFullMoonNight(Level level) {
        return isNight(level) && level.getMoonPhase() == FULL_MOON;
    }

    public static boolean isNewMoonNight(Level level) {
        return isNight(level) && level.getMoonPhase() == NEW_MOON;
    }
}
