// The session's system clock: the launcher points the session's LocalDate.now() and System.currentTimeMillis() calls here, so
// the `date` action sets the date the game reads, as setting the computer's date would.
package host;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public final class SystemClock {
    /** Milliseconds added to the real clock. */
    private static long offset;

    private SystemClock() {}

    public static long currentTimeMillis() { return System.currentTimeMillis() + offset; }

    public static LocalDate now() { return Instant.ofEpochMilli(currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate(); }

    /** From now on the clock reads that day, from noon on, running. */
    static void setDate(LocalDate date) {
        offset = date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();
    }
}
