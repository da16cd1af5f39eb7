/*
 * Tests client-side behaviour through the launcher: the plant name drawn over the pot the player
 * looks at, a worn hat drawn on the player, and the growth index rebuilt on a datapack reload. The
 * run helper splits the output at each echoed action, so element i is what action i printed and
 * starts with that action's text. Each test then indexes the list by the position of its actions.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 17: where the player looks, the worn hat drawn on the player, a datapack reload. */
class LauncherTest {
    @TempDir
    Path dir;

    /** What each action printed, in order (the load's output first). */
    private List<String> run(String... actions) {
        // The launcher echoes every action after "\n> ", so splitting there gives one element per
        // action, starting with "load" at 0.
        return List.of(Launcher.run(dir, actions).split("\n> "));
    }

    @Test
    void thePlantNameFloatsOverThePotLookedAt() {
        String pot = "hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:clay\"}}]";
        List<String> out = run("load", pot, "place 0 0 0 loamnvessel:planter_pot north", "place 2 0 0 loamnvessel:planter_pot north",
                "hold rose_bush", "use 0 0 0", "render 0 0 0", "look 2 0 0", "render 0 0 0", "render 2 0 0",
                "look 0 0 0 n 0.5", "render 0 0 0", "look 0 1 0", "render 0 0 0");
        // On the stake alone, or also above the pot (twice: its see-through and its normal pass).
        int[] names = {3, 1, 0, 3, 1};
        // Positions of the render actions in the list, counting "load" as 0.
        int[] renders = {6, 8, 9, 11, 13};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], out.get(renders[i]).split("text \"Rose Bush\"", -1).length - 1, out.get(renders[i]));
        }
        // The block above the pot is empty, so nothing is looked at and only the stake shows the
        // name.
        assertTrue(out.get(12).startsWith("look 0 1 0\nlooking at nothing"), out.get(12));
    }

    @Test
    void aWornHatIsDrawnOnThePlayersHead() {
        List<String> out = run("load", "render 0 0 -4", "hold loamnvessel:sproutling_hat[loamnvessel:pack_pot_contents=[{slot:2,item:{"
                + "id:\"minecraft:white_concrete\",count:1}}],loamnvessel:pack_pot_plant={Name:\"minecraft:wheat\",Properties:{age:\"7\"}}]",
                "use", "tick 1", "render 0 0 -4");
        // Before the hat is used the player is drawn with nothing on.
        assertEquals("render 0 0 -4\nplayer drawn at 0, 0, -4: nothing", out.get(1));
        // After "use" and one tick the hat is worn, and both its concrete and its ripe wheat are
        // drawn on the head.
        assertTrue(out.get(5).contains("player drawn at 0, 0, -4:\n  entity_cutout minecraft:block/white_concrete: 24\n"
                + "  entity_cutout_no_cull minecraft:block/wheat_stage7: 24"), out.get(5));
    }

    @Test
    void aDatapackReloadRebuildsTheIndexAndJeiShowsItsPages() {
        List<String> out = run("mods jei", "load", "jei", "reloaddata", "jei");
        // Element 3 is reloaddata: the reload logs the rebuilt index's plant count and sends the
        // index payload.
        assertTrue(out.get(3).matches("(?s).*Growth index: \\d+ plants.*\npayload loamnvessel:growth_index: .*"), out.get(3));
        Matcher shown = Pattern.compile("\"Bare hands\": (\\d+)\n").matcher(out.get(2));
        assertTrue(shown.find() && !shown.group(1).equals("0"), out.get(2));
        // The old pages hidden, the new index's added.
        String n = shown.group(1);
        // After the reload the page count matches the old one and all n old pages are listed as
        // hidden, so each page was replaced.
        assertTrue(out.get(4).contains("\"Bare hands\": " + n + " (" + n + " hidden)\n"), out.get(4));
    }
}
