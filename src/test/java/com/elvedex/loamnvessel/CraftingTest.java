/*
 * Drives the launcher through crafting-grid and in-world actions and checks the text it prints
 * after each one. Clay around dirt forms planter and tabletop pots that carry a clay pot_material
 * component, and a near miss forms nothing. An extra mod adds square variants as alternatives, and
 * a lone pot reshapes while keeping its components. A hoe tills the pot's substrate, and a trim
 * ingredient used on a pot becomes its trim.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 4: forming and reshaping pots in the crafting grid, tilled soil, trim from crafting. */
class CraftingTest {
    /**
     * JUnit gives each test a new directory, and each launcher run works in it.
     */
    @TempDir
    Path run;

    private static final String CLAY = "minecraft:clay";
    /**
     * The nine cells are read row by row, with '-' for an empty cell: clay, empty, clay / clay,
     * dirt, clay / empty, clay, empty.
     */
    private static final String PLANTER = "craft " + CLAY + " - " + CLAY + " " + CLAY + " minecraft:dirt " + CLAY + " - " + CLAY + " -";
    private static final String TABLETOP = "craft - - - " + CLAY + " minecraft:dirt " + CLAY + " " + CLAY + " " + CLAY + " " + CLAY;
    /**
     * Both pot results must print this component JSON, so the clay recorded as source_state is
     * part of the match.
     */
    private static final String CLAY_POT = "{\"loamnvessel:pot_material\":{\"source_state\":{\"Name\":\"minecraft:clay\"}}}";

    @Test
    void formAPot() {
        // This grid is PLANTER with white concrete in place of the right clay of the middle row,
        // so it must form nothing; as the last action, its line ends the output.
        String out = Launcher.run(run, "load", PLANTER, TABLETOP,
                "craft " + CLAY + " - " + CLAY + " " + CLAY + " minecraft:dirt minecraft:white_concrete - " + CLAY + " -");
        assertTrue(out.contains("result: 1 loamnvessel:planter_pot " + CLAY_POT), out);
        assertTrue(out.contains("result: 1 loamnvessel:tabletop_planter_pot " + CLAY_POT), out);
        assertTrue(out.endsWith("result: nothing\n"), out);
        // With no extra mod loaded, no alternative results may be listed.
        assertFalse(out.contains("also:"), out);
    }

    @Test
    void squareFormingWithPolymorph() {
        // Loading polymorph makes the launcher print the other matching recipes as 'also:' lines.
        String out = Launcher.run(run, "mods polymorph", "load", PLANTER, TABLETOP);
        assertTrue(out.contains("also: 1 loamnvessel:planter_pot_square " + CLAY_POT), out);
        assertTrue(out.contains("also: 1 loamnvessel:tabletop_planter_pot_square " + CLAY_POT), out);
    }

    @Test
    void reshapeKeepsData() {
        // A lone tabletop pot in the centre cell reshapes into the square form, and its custom
        // name and material must carry over.
        String out = Launcher.run(run, "load",
                "craft - - - - - loamnvessel:tabletop_planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:clay\"}},"
                        + "minecraft:custom_name=\"Herbs\"] - - -");
        assertTrue(out.contains("result: 1 loamnvessel:tabletop_planter_pot_square {"), out);
        assertTrue(out.contains("\"minecraft:custom_name\""), out);
        assertTrue(out.contains("\"loamnvessel:pot_material\":{\"source_state\":{\"Name\":\"minecraft:clay\"}}"), out);
    }

    @Test
    void hoeTillsTheSubstrate() {
        String out = Launcher.run(run, "load", "hold loamnvessel:planter_pot", "place 0 0 0 loamnvessel:planter_pot",
                "hold minecraft:iron_hoe", "use 0 0 0", "show 0 0 0");
        assertTrue(out.contains("{Slot:0,count:1,id:\"minecraft:farmland\"}"), out);
    }

    @Test
    void trimFromCrafting() {
        // An amethyst shard and an iron ingot, used on two pots, each become trim that records the
        // ingredient together with its block.
        String out = Launcher.run(run, "load", "place 0 0 0 loamnvessel:planter_pot", "place 2 0 0 loamnvessel:planter_pot",
                "hold minecraft:amethyst_shard", "use 0 0 0 n 0.3", "hold minecraft:iron_ingot", "use 2 0 0 n 0.3",
                "show 0 0 0", "show 2 0 0");
        assertTrue(out.contains("trim:{ingredient:\"minecraft:amethyst_shard\",state:{Name:\"minecraft:amethyst_block\"}}"), out);
        assertTrue(out.contains("trim:{ingredient:\"minecraft:iron_ingot\",state:{Name:\"minecraft:iron_block\"}}"), out);
    }
}
