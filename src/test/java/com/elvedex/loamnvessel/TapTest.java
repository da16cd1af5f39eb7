/*
 * Runs the game host through Launcher.run with a text script per test and checks the printed
 * transcript for what a pot tap does. The first two tests use run(), which puts a
 * growthCyclesPerDay 1000 config and a load ahead of their actions, and they build their pots with
 * pot(). The JEI test calls Launcher.run directly and reads the tap category's recipe list.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 14: a tap in the tool slot draws from a grown plant into a cauldron below, or gives its fallback. */
class TapTest {
    @TempDir
    Path dir;

    /** A pot at x 0 0 with {@code plant} sown and {@code tool} shift-clicked into its tool slot (none for "-"). */
    private static String pot(int x, String plant, String tool) {
        String pot = "hold loamnvessel:planter_pot\nplace " + x + " 0 0 loamnvessel:planter_pot north\nhold " + plant
                + "\nuse " + x + " 0 0";
        // With a tool, the pot is used again while holding it, slot 40 is shift-clicked and the
        // screen is closed; "-" leaves the pot sown but untapped.
        return tool.equals("-") ? pot : pot + "\nhold " + tool + "\nuse " + x + " 0 0 n 0.3\nclick 40 shift\nclose";
    }

    private String run(String... actions) {
        String[] all = new String[actions.length + 2];
        all[0] = "config growthCyclesPerDay 1000";
        all[1] = "load";
        System.arraycopy(actions, 0, all, 2, actions.length);
        // Joining and splitting again breaks pot()'s multi-line scripts into one action per array
        // element.
        return Launcher.run(dir, String.join("\n", all).split("\n"));
    }

    @Test
    void aGrownTappedPlantFillsTheCauldronBelow() {
        String out = run("place 0 -1 0 minecraft:cauldron", pot(0, "oak_sapling", "bucket"),
                "show 0 -1 0", "tick 6000", "show 0 -1 0");
        assertTrue(out.contains("> show 0 -1 0\nblock: Block{minecraft:cauldron}\n"), out);
        // lastIndexOf picks the second show, the one after 6000 ticks, so the plain cauldron
        // printed by the first show cannot satisfy this check.
        assertTrue(out.substring(out.lastIndexOf("> show")).contains("block: Block{minecraft:water_cauldron}"), out);
    }

    @Test
    void withoutACauldronTheFallbackGoesIntoTheOutputs() {
        String out = run(pot(0, "spruce_sapling", "bucket"), pot(3, "oak_sapling", "bucket"),
                pot(6, "spruce_sapling", "-"), pot(9, "sweet_berries", "bucket"), "tick 6000",
                "show 0 0 0", "show 3 0 0", "show 6 0 0", "show 9 0 0");
        // Splitting on "> show" leaves shown[0] empty; shown[1] to shown[4] are the pots at x 0,
        // 3, 6 and 9, in that order.
        String[] shown = out.substring(out.indexOf("> show 0 0 0")).split("> show");
        // Four snowballs (its rate) a growth cycle.
        Matcher snowballs = Pattern.compile("count:(\\d+),id:\"minecraft:snowball\"").matcher(shown[1]);
        assertTrue(snowballs.find() && Integer.parseInt(snowballs.group(1)) % 4 == 0, shown[1]);
        for (int pot = 2; pot <= 4; pot++) {
            // An entry without a fallback, a pot without a tap, a plant without an entry: nothing.
            assertTrue(shown[pot].contains("outputs:{Items:[],"), shown[pot]);
        }
    }

    @Test
    void jeiShowsTheTapPage() {
        String out = Launcher.run(dir, "mods jei", "load", "jei", "jei loamnvessel:tap 1");
        // Oak is recipe 0 and spruce is recipe 1, so the index 1 asked for above is the spruce
        // page with the snowball fallback.
        assertTrue(out.contains("recipes loamnvessel:tap \"Pot Tap\": 2\n  0: 1 minecraft:oak_sapling\n  1: 1 minecraft:spruce_sapling\n"), out);
        assertTrue(out.contains("1 loamnvessel:tabletop_planter_pot_square, 1 minecraft:bucket\n"), out);
        assertTrue(out.contains("""
                  slot input at 1,1 framed: 1 minecraft:spruce_sapling
                  slot catalyst at 24,25 framed: 1 minecraft:bucket
                  slot catalyst at 60,1 framed: 1 minecraft:cauldron
                  slot output at 100,1 framed: 1 minecraft:powder_snow_cauldron
                  slot output at 100,29 framed: 4 minecraft:snowball
                """), out);
        assertTrue(out.contains("text \"without a cauldron\""), out);
    }
}
