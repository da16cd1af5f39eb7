/*
 * Plays growth scenarios through the launcher and checks the block data and results it prints. The
 * scenarios are a grown plant spreading into nearby world blocks, a crop harvested just after its
 * growth time, shears deciding which plants are cut, and cocoa and chorus needing their own
 * substrates. Each test builds one action list, runs it, and slices the output at the echoed
 * actions.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 15's jobs: spreading into the world, ripe on time, shears, cocoa and chorus. */
class GrowthRulesTest {

    @TempDir
    Path dir;

    private static final String POT = "loamnvessel:planter_pot";

    /** The block entity data {@code show x y z} printed. */
    private static String shown(String out, String pos) {
        // The slice starts at the echo of that show action and ends before the following 'client:'
        // line, so it holds only what that show printed ahead of it.
        String from = out.substring(out.indexOf("> show " + pos));
        return from.substring(0, from.indexOf("client:"));
    }

    private String spread(String config) {
        // A torchflower pot at the origin has dirt one level down at two and four blocks east, a
        // moss pot at z 5 has stone one and five blocks east, and 1001 ticks pass before each spot
        // is shown.
        return Launcher.run(dir, config, "load", "hold " + POT, "place 0 0 0 " + POT + " north", "hold torchflower", "use 0 0 0",
                "place 2 -1 0 minecraft:dirt", "place 4 -1 0 minecraft:dirt",
                "place 0 0 5 " + POT + " north", "hold moss_block", "use 0 0 5",
                "place 1 0 5 minecraft:stone", "place 5 0 5 minecraft:stone", "tick 1001",
                "show 2 0 0", "show 4 0 0", "show 1 0 5", "show 5 0 5");
    }

    @Test
    void aGrownPlantSpreadsIntoTheWorldWithinTheRadiusAndMossTakesStone() {
        // With maturity at 0 ticks, the torchflower appears above the dirt at distance 2 and the
        // moss takes the stone at distance 1, while the spots at 4 and 5 stay unchanged.
        String out = spread("config typicalMaturityTicks 0");
        assertTrue(out.contains("> show 2 0 0\nblock: Block{minecraft:torchflower}"), out);
        assertTrue(out.contains("> show 4 0 0\nblock: Block{minecraft:air}"), out);
        assertTrue(out.contains("> show 1 0 5\nblock: Block{minecraft:moss_block}"), out);
        assertTrue(out.contains("> show 5 0 5\nblock: Block{minecraft:stone}"), out);

        // With spreading switched off, neither near spot changes.
        out = spread("config allowSpreading false");
        assertTrue(out.contains("> show 2 0 0\nblock: Block{minecraft:air}"), out);
        assertTrue(out.contains("> show 1 0 5\nblock: Block{minecraft:stone}"), out);
    }

    @Test
    void aCropRightClickedJustAfterItsGrowthTimeIsHarvested() {
        // At 48 cycles a day a cycle lasts 24000 / 48 = 500 ticks, so 505 ticks is just past one
        // cycle when the empty hand uses the pot.
        String out = Launcher.run(dir, "config growthCyclesPerDay 48", "load", "hold " + POT, "place 0 0 0 " + POT + " north",
                "hold iron_hoe", "use 0 0 0", "hold wheat_seeds", "use 0 0 0", "tick 505", "hold air", "use 0 0 0", "show 0 0 0");
        // The empty hand's use must report CONSUME, and the wheat must land in output slot 0.
        assertTrue(out.contains("> hold air\n> use 0 0 0\nresult: CONSUME\n"), out);
        assertTrue(shown(out, "0 0 0").contains("{Slot:0,count:1,id:\"minecraft:wheat\"}"), out);
    }

    @Test
    void shearsCutShearablePlantsAndAlwaysShearPlantsAreCutWithoutThem() {
        // Two pots get short grass and one gets nether sprouts; shears go into the menu of the
        // first pot only.
        String out = Launcher.run(dir, "config typicalMaturityTicks 0", "load", "hold " + POT, "place 0 0 0 " + POT + " north",
                "place 2 0 0 " + POT + " north", "place 4 0 0 " + POT + " north",
                "hold short_grass 2", "use 0 0 0", "use 2 0 0", "hold nether_sprouts", "use 4 0 0",
                "hold shears", "use 0 0 0 n 0.2", "click 40 shift", "close",
                "hold air", "use 0 0 0", "use 2 0 0", "use 4 0 0", "show 0 0 0", "show 2 0 0", "show 4 0 0");
        assertTrue(shown(out, "0 0 0").contains("outputs:{Items:[{Slot:0,count:1,id:\"minecraft:short_grass\"}]"), out);
        // The second pot, which has no shears, must yield no short grass, while the nether sprouts
        // are cut without shears.
        assertFalse(shown(out, "2 0 0").contains("id:\"minecraft:short_grass\"}]"), out);
        assertTrue(shown(out, "4 0 0").contains("outputs:{Items:[{Slot:0,count:1,id:\"minecraft:nether_sprouts\"}]"), out);
    }

    @Test
    void cocoaGrowsOnALogAndChorusOnEndStoneThroughItsPlantBlock() {
        // Cocoa is sown on a jungle-log substrate and again on a default pot, and chorus is sown
        // on end stone; at 1000 cycles a cycle is 24 ticks, so 10000 ticks is about 416 cycles.
        String out = Launcher.run(dir, "mods jei", "config growthCyclesPerDay 1000", "load",
                "hold " + POT + "[loamnvessel:pot_substrate={id:\"minecraft:jungle_log\",count:1}]", "place 0 0 0 " + POT + " north",
                "hold " + POT, "place 2 0 0 " + POT + " north",
                "hold " + POT + "[loamnvessel:pot_substrate={id:\"minecraft:end_stone\",count:1}]", "place 4 0 0 " + POT + " north",
                "hold cocoa_beans 2", "use 0 0 0", "use 2 0 0", "hold chorus_flower", "use 4 0 0", "tick 10000",
                "hold air", "use 0 0 0", "use 4 0 0", "show 0 0 0", "show 2 0 0", "show 4 0 0", "jei");
        assertTrue(shown(out, "0 0 0").contains("{Slot:0,count:3,id:\"minecraft:cocoa_beans\"}"), out);
        // The default pot refuses cocoa, so it holds no plant.
        assertFalse(shown(out, "2 0 0").contains("plant:"), out);
        assertTrue(shown(out, "4 0 0").contains("{Slot:0,count:1,id:\"minecraft:chorus_fruit\"}"), out);
        // The growth index lines pair each plant item with the substrates it needs.
        assertTrue(out.contains("plantItems=[minecraft:cocoa_beans], substrates=[minecraft:jungle_log]"), out);
        assertTrue(out.contains("plantItems=[minecraft:chorus_flower], substrates=[minecraft:end_stone]"), out);
        // The last jei action prints the recipe view, which must list both plants.
        String jei = out.substring(out.lastIndexOf("> jei"));
        assertTrue(jei.contains(": 1 minecraft:cocoa_beans\n") && jei.contains(": 1 minecraft:chorus_flower\n"), jei);
    }
}
