/*
 * Tests the holiday feature end to end by feeding scripted actions to Launcher.run and checking
 * the text it prints. Each test sets the game's date with a "date" action before "load", and the
 * holiday is taken from that date unless the config or the holiday command overrides it. decorPot
 * builds a pot that holds one decor item. Later "show", "render", "tick" and "reload" actions
 * expose what the pot stored, how it is drawn and which timed events fire.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 5: the calendar, the holiday command, holiday-only decor, the server's holiday events, candles and sage. */
class HolidayTest {
    /**
     * JUnit gives each test method a new empty directory as the launcher's run directory; when one
     * test calls Launcher.run twice, both runs use the same directory.
     */
    @TempDir
    Path run;

    /**
     * With no argument the command only reports; each use prints one "Holiday: <name> (<source>)"
     * line, where the source says whether the date, the config, the command or the seasonal switch
     * chose it.
     */
    private static final String STATUS = "command /loamnvessel holiday";

    /** A pot at x 0 0 with {@code item} shift-clicked from the hand into its decor slot through the pot's menu. */
    private static String decorPot(int x, String item) {
        // Newlines split this one argument into five actions: place the pot, hold the item, use
        // the pot with the "n 0.3" hit arguments to open its menu, shift-click menu slot 40, then
        // close the menu.
        return "place " + x + " 0 0 loamnvessel:planter_pot\nhold " + item + "\nuse " + x + " 0 0 n 0.3\nclick 40 shift\nclose";
    }

    @Test
    void whichHoliday() {
        // All five dates run in one session with a status line after each, so one output holds a
        // report per date; 2024-07-01 is the control date that gives no holiday.
        String out = Launcher.run(run, "date 2024-10-31", "load", STATUS, "date 2024-12-25", STATUS,
                "date 2025-02-14", STATUS, "date 2024-12-31", STATUS, "date 2024-07-01", STATUS);
        assertTrue(out.contains("chat: Holiday: Hallows Eve (from the date)"), out);
        assertTrue(out.contains("chat: Holiday: Yule (from the date)"), out);
        assertTrue(out.contains("chat: Holiday: Valentine's Day (from the date)"), out);
        assertTrue(out.contains("chat: Holiday: New Year (from the date)"), out);
        assertTrue(out.contains("chat: Holiday: None (from the date)"), out);
    }

    @Test
    void commandOverConfigOverDate() {
        String out = Launcher.run(run, "date 2024-12-25", "config forcedHoliday easter", "load", STATUS,
                "command /loamnvessel holiday may_day", STATUS);
        // The config's Easter beats the Christmas date, and the command that follows beats the
        // config, which gives the order command over config over date.
        assertTrue(out.contains("chat: Holiday: Easter (forced in the config)"), out);
        assertTrue(out.contains("chat: Holiday: May Day (set by command)"), out);
        // A second run in the same directory: forcedHoliday none removes the forced holiday, and
        // seasonalContent false still reports None on the Yule date.
        out = Launcher.run(run, "date 2024-12-25", "config forcedHoliday none", "config seasonalContent false", "load", STATUS);
        assertTrue(out.contains("chat: Holiday: None (seasonal content is off)"), out);
    }

    @Test
    void command() {
        String out = Launcher.run(run, "date 2024-10-15", "load", "command /loamnvessel holiday yule", STATUS,
                "command /loamnvessel holiday auto", "command /loamnvessel holiday bogus");
        // Setting the holiday re-renders the world at once, so holiday decor changes without a
        // reload.
        assertTrue(out.contains("chat: Holiday set to Yule for this session\nworld re-rendered"), out);
        assertTrue(out.contains("chat: Holiday: Yule (set by command)"), out);
        // "auto" drops the command's holiday; 2024-10-15 gives Hallows Eve, so that holiday covers
        // more days than the 31st.
        assertTrue(out.contains("chat: Holiday follows the date again: Hallows Eve"), out);
        // An unknown holiday name is a command parse error, not a silent no-op.
        assertTrue(out.contains("chat: Unknown or incomplete command at 'bogus'"), out);
    }

    @Test
    void holidayOnlyDecor() {
        // The same two pots, a snowball at x 0 and an egg at x 2, are built on Yule here and on an
        // Easter date below; only the item that matches the holiday is stored.
        String yule = Launcher.run(run, "date 2024-12-25", "load", decorPot(0, "minecraft:snowball"), decorPot(2, "minecraft:egg"),
                "show 0 0 0", "show 2 0 0");
        assertTrue(yule.contains("{Slot:2,count:1,id:\"minecraft:snowball\"}"), yule);
        assertFalse(yule.contains("id:\"minecraft:egg\"}],"), yule);
        String easter = Launcher.run(run, "date 2025-03-21", "load", decorPot(0, "minecraft:snowball"), decorPot(2, "minecraft:egg"),
                "show 0 0 0", "show 2 0 0");
        assertFalse(easter.contains("id:\"minecraft:snowball\"}],"), easter);
        assertTrue(easter.contains("{Slot:2,count:1,id:\"minecraft:egg\"}"), easter);
    }

    @Test
    void newYearsDay() {
        // A bell chimes 7, 12, 7 and 12 at dawn, noon, dusk and midnight; fireworks at midnight; the snowman melts at
        // sunrise, and the melt reaches the client a tick later and survives a reload.
        String out = Launcher.run(run, "date 2025-01-01", "load", decorPot(0, "minecraft:bell"), decorPot(2, "minecraft:snowball"),
                "tick 24002", "show 2 0 0", "reload", "show 2 0 0");
        // Pieces minus one counts occurrences: 7 + 12 + 7 + 12 = 38 chimes in one day, and every
        // chime gives both a server sound and a client block event.
        assertTrue(out.split("event: sound minecraft:block.bell.use blocks at 0, 0, 0").length - 1 == 38, out);
        assertTrue(out.split("client event: block event 40 at 0, 0, 0").length - 1 == 38, out);
        assertTrue(out.contains("client event: block event 43 at 0, 0, 0") && out.contains("client event: block event 43 at 2, 0, 0"), out);
        assertTrue(out.contains("event: sound minecraft:block.snow.break blocks at 2, 0, 0"), out);
        assertTrue(out.contains("client event: block event 41 at 2, 0, 0"), out);
        // Two "melted_yule:2024" matches come from the show before the reload and the show after
        // it, so the melt persists; neither may print -1.
        assertTrue(out.split("melted_yule:2024").length - 1 == 2 && !out.contains("melted_yule:-1"), out);
        assertFalse(out.contains("client: {"), out);
    }

    @Test
    void easterEggsHatch() {
        String out = Launcher.run(run, "date 2025-03-21", "load", decorPot(0, "minecraft:egg"),
                "place 2 -1 0 minecraft:stone", "place 0 -1 2 minecraft:stone", "tick 30001");
        assertTrue(out.contains("spawned: baby minecraft:"), out);
        assertTrue(out.contains("event: particles minecraft:happy_villager x6"), out);
    }

    @Test
    void maturingPlantPlaysTheNoteBlockAndShowsHearts() {
        // typicalMaturityTicks 200 lets the torchflower mature well within the 6000 ticks; on the
        // Valentine's date the maturing plays the note block decor at the block's centre raised to
        // y 1.10.
        String out = Launcher.run(run, "date 2025-02-14", "config typicalMaturityTicks 200", "load",
                decorPot(0, "minecraft:note_block"), "hold minecraft:torchflower", "use 0 0 0", "tick 6000");
        assertTrue(out.contains("event: sound minecraft:block.note_block.harp records at 0.50, 1.10, 0.50"), out);
        assertTrue(out.contains("client event: block event 42 at 0, 0, 0"), out);
    }

    @Test
    void candlesBurnAtNight() {
        // The first batch of ticks ends at game time 12000 and shows no flame; during the next 400
        // ticks each of the two candles gets its own flame, at x 0.40 and x 0.60.
        String out = Launcher.run(run, "date 2024-07-01", "load", decorPot(0, "minecraft:candle 2"), "tick 12000", "tick 400");
        // Cutting the output at the echoed tick actions keeps each batch's events apart.
        String day = out.substring(out.indexOf("> tick 12000"), out.indexOf("> tick 400"));
        String night = out.substring(out.indexOf("> tick 400"));
        assertFalse(day.contains("particle"), day);
        assertTrue(night.contains("client event: particle minecraft:small_flame at 0.60, 1.10, 0.50"), night);
        assertTrue(night.contains("client event: particle minecraft:small_flame at 0.40, 1.10, 0.50"), night);
        assertTrue(night.contains("client event: particle minecraft:smoke"), night);
    }

    @Test
    void sageBurnsOutAfterItsTicks() {
        // The pot at the origin starts its 200-tick cycle at game time 0: 120 ticks burning, then gone.
        String out = Launcher.run(run, "mods hexerei", "config sageBurnTicks 200", "load",
                "hold loamnvessel:planter_pot", "place 0 0 0 loamnvessel:planter_pot north",
                "hold hexerei:dried_sage_bundle\nuse 0 0 0 n 0.3\nclick 40 shift\nclose",
                "tick 100", "render 0 0 0", "tick 25", "render 0 0 0");
        // The sage burns for ticks 0 to 120: at tick 100 it is still drawn, and by tick 125 it is
        // gone and a poof particle has fired.
        String burning = out.substring(out.indexOf("> tick 100"), out.indexOf("> tick 25"));
        String gone = out.substring(out.indexOf("> tick 25"));
        assertTrue(burning.contains("hexerei:item/dried_sage_bundle"), burning);
        assertFalse(gone.contains("dried_sage_bundle"), gone);
        assertTrue(gone.contains("client event: particle minecraft:poof"), gone);
    }
}
