package com.elvedex.loamnvessel.holiday;

import com.elvedex.loamnvessel.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.temporal.TemporalAdjusters;
import java.util.function.Predicate;

/**
 * The seasons the mod plays to.
 *
 * <p>Every date check goes through here, so seasonal content can be switched
 * off or a season forced from the config or a command.
 */
public enum Holiday {
    /**
     * Means no season; never active, even when forced.
     */
    NONE("none"),

    /**
     * All of October.
     */
    HALLOWEEN("hallows_eve"),

    /**
     * Thanksgiving, the fourth Thursday of November, and three days either side.
     */
    HARVEST("harvest_festival"),

    /**
     * December 21 through January 1.
     */
    YULE("yule"),

    /**
     * New Year's Eve and New Year's Day.
     */
    NEW_YEAR("new_year"),

    /**
     * February 14.
     */
    VALENTINES("valentines_day"),

    /**
     * March 20 to 22.
     */
    EASTER("easter"),

    /**
     * April 30 to May 4.
     */
    MAY_DAY("may_day");

    /** The config value naming this season. */
    private final String id;

    Holiday(String id) {
        this.id = id;
    }

    /**
     * Matched against the forced-holiday config value.
     */
    public String id() {
        return id;
    }

    public enum Source { COMMAND, CONFIG, DATE, DISABLED }

    /**
     * Volatile, so a value set on one thread is seen by readers on others.
     */
    private static volatile Holiday sessionOverride = null;

    /**
     * The date is reread at most once a minute, or when the wall clock goes
     * backwards.
     */
    private static final long RECHECK_MILLIS = 60_000L;
    private static LocalDate cachedDate = LocalDate.now();
    /**
     * Zero makes the first call to today() read the date.
     */
    private static long cachedAt = 0L;

    private static LocalDate today() {
        long now = System.currentTimeMillis();
        // Rereads when more than 60,000 ms have passed, or when the clock reads earlier than the
        // last read.
        if (now - cachedAt > RECHECK_MILLIS || now < cachedAt) {
            cachedDate = LocalDate.now();
            cachedAt = now;
        }
        return cachedDate;
    }

    private static boolean calendarOn() {
        // Before the config is loaded, seasons follow the date.
        return !Config.SPEC.isLoaded() || Config.get(Config.SEASONAL_CONTENT, true);
    }

    private static Holiday forced() {
        if (!Config.SPEC.isLoaded()) return NONE;
        String id = Config.FORCED_HOLIDAY.get();
        for (Holiday h : values()) {
            if (h.id.equals(id)) return h;
        }
        // An unknown id or "none" forces nothing.
        return NONE;
    }

    /** Forces a season for this session, or clears it with {@code null}. */
    public static void setSessionOverride(Holiday holiday) {
        sessionOverride = holiday;
    }

    /** The session and the config override the date, in that order; {@code null} if neither does. */
    private static Holiday override() {
        Holiday session = sessionOverride;
        if (session != null) return session;
        Holiday forced = forced();
        // A config NONE means no override, but a session NONE is returned and turns every season
        // off.
        return forced != NONE ? forced : null;
    }

    /** Which switch decides the current season; for diagnostics. */
    public static Source source() {
        if (sessionOverride != null) return Source.COMMAND;
        if (forced() != NONE) return Source.CONFIG;
        // Only reached with no override, which beats the switch.
        if (!calendarOn()) return Source.DISABLED;
        return Source.DATE;
    }

    /**
     * Whether {@code holiday} is in effect now. A forced New Year also counts
     * as Yule.
     */
    public static boolean isActive(Holiday holiday) {
        if (holiday == NONE) return false;
        Holiday forced = override();
        if (forced != null)
            return forced == holiday || holiday == YULE && forced == NEW_YEAR;
        // An override skips this switch.
        if (!calendarOn()) return false;
        return holiday.covers(today());
    }

    /** Whether {@code date} falls in this season by the calendar alone, ignoring every switch and the command. */
    public boolean covers(LocalDate date) {
        Month m = date.getMonth();
        int d = date.getDayOfMonth();
        return switch (this) {
            case NONE -> false;
            case HALLOWEEN -> m == Month.OCTOBER;
            case HARVEST -> {
                if (m != Month.NOVEMBER) yield false;
                // Fourth Thursday: if November 1 is a Thursday, it falls on the 22nd and the
                // season runs from the 19th to the 25th.
                LocalDate day = LocalDate.of(date.getYear(), Month.NOVEMBER, 1)
                        .with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.THURSDAY));
                // Both ends are inclusive: seven days.
                yield !date.isBefore(day.minusDays(3))
                        && !date.isAfter(day.plusDays(3));
            }
            case YULE -> m == Month.DECEMBER && d >= 21 || m == Month.JANUARY && d == 1;
            // Overlaps Yule on both of its days.
            case NEW_YEAR -> m == Month.DECEMBER && d == 31 || m == Month.JANUARY && d == 1;
            case VALENTINES -> m == Month.FEBRUARY && d == 14;
            case EASTER -> m == Month.MARCH && d >= 20 && d <= 22;
            case MAY_DAY -> m == Month.APRIL && d == 30 || m == Month.MAY && d <= 4;
        };
    }

    /** The season in effect now; Yule only when no other season covers the day. */
    public static Holiday current() {
        Holiday forced = override();
        if (forced != null) return forced;
        if (!calendarOn()) return NONE;
        LocalDate today = today();
        // The first covering season in declaration order wins; Yule is skipped here so New Year
        // takes December 31 and January 1.
        for (Holiday h : values()) {
            if (h == NONE || h == YULE) continue;
            if (h.covers(today)) return h;
        }
        return YULE.covers(today) ? YULE : NONE;
    }

    /**
     * Some days inside a season. Under an override the whole season counts.
     */
    private static boolean window(Holiday parent, Predicate<LocalDate> days) {
        if (!isActive(parent)) return false;
        // Under an override the day test is skipped, so forcing May Day turns on every May Day
        // window at once.
        if (override() != null) return true;
        return days.test(today());
    }

    /** January 1, as opposed to New Year's Eve. */
    public static boolean isNewYearsDay() {
        return window(NEW_YEAR, d -> d.getMonth() == Month.JANUARY && d.getDayOfMonth() == 1);
    }

    /**
     * April 30 and May 1.
     */
    public static boolean flowerCrownDays() {
        return window(MAY_DAY, d -> d.getMonth() == Month.APRIL
                || d.getDayOfMonth() == 1);
    }

    /**
     * The May days of May Day.
     */
    public static boolean toolsOnVacation() {
        return window(MAY_DAY, d -> d.getMonth() == Month.MAY);
    }

    /** May 4. */
    public static boolean petalDay() {
        return window(MAY_DAY, d -> d.getMonth() == Month.MAY
                && d.getDayOfMonth() == 4);
    }

    /**
     * The year the current Yule began in: January counts toward the previous
     * year.
     */
    public static int yuleYear() {
        // Always read from the date, even while a season is forced.
        LocalDate d = today();
        // January of year Y gives Y - 1, the same as the December before, so one Yule keeps one
        // number across the new year.
        return d.getMonth() == Month.JANUARY ? d.getYear() - 1 : d.getYear();
    }
}
