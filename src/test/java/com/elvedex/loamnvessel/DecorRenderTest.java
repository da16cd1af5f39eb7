/*
 * Places clay pots through the launcher, moves a decor item into each through the pot's menu, and
 * reads the draw calls that the render action prints for each position. pot() builds the actions
 * for one pot, run() passes a whole list to Launcher.run, and drawn() cuts one position's last
 * render out of the output. The date action switches the seasonal visuals, and the mods action
 * decides which mod-dependent decor and textures exist. Several tests run the same list twice,
 * inserting a mods action at index 1 the second time so that it comes before load.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7: the decor slot's renderers and the holiday visuals, as the launcher's render action prints them. */
class DecorRenderTest {
    @TempDir
    Path dir;

    /**
     * Appended inside the held pot's component brackets, so the pot starts with a grass block as
     * its substrate.
     */
    private static final String GRASS = ",loamnvessel:pot_substrate={id:\"minecraft:grass_block\",count:1}";

    /** A clay pot at x 0 z, with {@code decor} (if any) shift-clicked into its decor slot through the pot's menu. */
    private static List<String> pot(int x, int z, String decor, String components) {
        List<String> lines = new ArrayList<>(List.of(
                "hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:clay\"}}" + components + "]",
                "place " + x + " 0 " + z + " loamnvessel:planter_pot north"));
        // The pot's menu is opened, menu index 40 is shift-clicked and the menu is closed, which
        // moves the held decor into the pot.
        if (decor != null) lines.addAll(List.of("hold " + decor, "use " + x + " 0 " + z + " n 0.3", "click 40 shift", "close"));
        return lines;
    }

    private String run(List<String> actions) {
        return Launcher.run(dir, actions.toArray(String[]::new));
    }

    /** What the last {@code render} of that position printed, up to the next action. */
    private static String drawn(String out, String pos) {
        // lastIndexOf picks the final render of that position, so earlier renders of it are
        // skipped; if the position was never rendered, start is -1 and substring throws, which
        // fails the test.
        int start = out.lastIndexOf("drawn at " + pos + ":");
        // Echoed actions begin a line with '>', so the slice stops at the next action or at the
        // end of the output.
        int end = out.indexOf("\n>", start);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    @Test
    void decorOfEachTagDrawsThroughItsRenderer() {
        // Each entry holds the item to hold and a fragment of its expected draw line: render type
        // and texture, plus the number after the colon wherever one is given.
        String[][] decor = {
                {"candle", "entity_cutout_no_cull minecraft:block/candle: "},                     // floating
                {"bell", "entity_solid minecraft:entity/bell/bell_body: 24"},                     // bell
                {"goat_horn", "entity_cutout minecraft:item/goat_horn: "},                        // instrument
                {"white_wool", "entity_solid minecraft:block/white_wool: "},                      // plushable
                {"note_block", "entity_solid minecraft:block/note_block: "},                      // placed block
                {"phantom_membrane", "minecraft:textures/entity/bat.png: "},                      // bats
                {"string", "minecraft:textures/entity/spider/spider.png: "},                      // spiders
                {"nether_star", "entity_solid mcfearborist:block/nether_star_block: "},           // the star
                {"hexerei:crystal_ball", "hexerei:block/crystal_ball_orb1: "},                    // crystal ball
                {"hexerei:dried_sage_bundle", "entity_cutout hexerei:item/dried_sage_bundle: "},  // smoldering
                {"spinning:chatelaine", "spinning:block/thimble: "},                              // hanging
                {"hexerei:mushroom_witch_hat", "armor_cutout_no_cull hexerei:textures/models/armor/mushroom_witch_armor_layer1.png: "},
                {"iron_hoe", "entity_cutout minecraft:item/iron_hoe: 8"}};                        // a tool leans on the rim
        // A summer date keeps the holiday visuals out, and the three mods are loaded so that their
        // decor items exist.
        List<String> actions = new ArrayList<>(List.of("date 2024-07-01", "mods hexerei spinning mcfearborist", "load"));
        // Pots sit two blocks apart along x, with decor i at x = 2*i, so the iron hoe, which is
        // the thirteenth entry, lands at x = 24.
        for (int i = 0; i < decor.length; i++) actions.addAll(pot(2 * i, 0, decor[i][0], ""));
        // Every pot is placed and filled before the first render.
        for (int i = 0; i < decor.length; i++) actions.add("render " + 2 * i + " 0 0");
        String out = run(actions);
        for (int i = 0; i < decor.length; i++) {
            // The key must match the launcher's 'drawn at x, y, z:' header, for example '24, 0, 0'
            // for the hoe.
            String frame = drawn(out, 2 * i + ", 0, 0");
            assertTrue(frame.contains(decor[i][1]), decor[i][0] + ": " + frame);
        }
    }

    @Test
    void holidayVisuals() {
        // The pumpkin at x 4 is an ordinary world block, rendered to show that the date also
        // changes how it is drawn.
        List<String> actions = new ArrayList<>(List.of("date 2024-12-25", "load", "place 4 0 0 minecraft:pumpkin"));
        actions.addAll(pot(0, 0, "snowball", ""));
        // Sweet berries used on the snowball pot become its plant.
        actions.addAll(List.of("hold sweet_berries", "use 0 0 0"));
        actions.addAll(pot(2, 0, "iron_hoe", ""));
        // Each date action changes the visuals for the renders that follow it; the final summer
        // date gives a frame with no holiday visuals.
        actions.addAll(List.of("render 0 0 0", "render 4 0 0", "date 2024-10-31", "render 4 0 0", "date 2025-05-01", "render 2 0 0",
                "date 2024-07-01", "render 0 0 0", "render 2 0 0", "render 4 0 0"));
        String out = run(actions);
        // The Christmas slice runs from the first render at the origin up to the next date change,
        // so it covers the renders at x 0 and x 4.
        String yule = out.substring(out.indexOf("drawn at 0, 0, 0:"), out.indexOf("> date 2024-10-31"));
        assertTrue(yule.contains("entity_cutout_no_cull minecraft:block/white_concrete: 1440"), yule);          // the lights
        assertTrue(yule.contains("entity_cutout minecraft:block/sweet_berry_bush_stage0: 24"), yule);           // holly: the bush's item
        assertTrue(yule.contains("minecraft:textures/entity/snow_golem.png: ") && yule.contains("block/carved_pumpkin: 24"), yule);
        assertTrue(yule.contains("drawn at 4, 0, 0:\n  solid minecraft:block/pumpkin: 24"), yule);
        // At Halloween only the world pumpkin is rendered, and it must draw as a jack o'lantern.
        String hallows = out.substring(out.indexOf("> date 2024-10-31"), out.indexOf("> date 2025-05-01"));
        assertTrue(hallows.contains("solid minecraft:block/jack_o_lantern: 24"), hallows);
        // The May slice holds only the render of the hoe pot at x 2.
        String mayDay = out.substring(out.indexOf("> date 2025-05-01"), out.indexOf("> date 2024-07-01"));
        assertTrue(mayDay.contains("entity_cutout_no_cull minecraft:block/white_concrete: 144"), mayDay);      // the ribbon
        assertTrue(mayDay.contains("entity_cutout minecraft:block/lily_of_the_valley: 24"), mayDay);            // the lily
        // Everything after the return to summer, where the snowball pot's decor draws as the plain
        // snowball item.
        String none = out.substring(out.indexOf("> date 2024-07-01"));
        assertFalse(none.contains("white_concrete") || none.contains("snow_golem") || none.contains("jack_o_lantern")
                || none.contains("lily_of_the_valley"), none);
        assertTrue(drawn(none, "0, 0, 0").contains("entity_cutout minecraft:item/snowball: 8"), none);
    }

    @Test
    void petalsAndParticlesOnTheirDays() {
        // The first day of this run gives petals, and the day after it gives none.
        List<String> actions = new ArrayList<>(List.of("date 2025-05-04", "load"));
        actions.addAll(pot(0, 0, null, GRASS));
        actions.addAll(List.of("hold rose_bush", "use 0 0 0"));
        // Six single ticks, each followed by a render, give the petal particles several chances to
        // appear before the date changes.
        for (int i = 0; i < 6; i++) actions.addAll(List.of("tick 1", "render 0 0 0"));
        actions.addAll(List.of("date 2025-05-05", "tick 1", "render 0 0 0", "tick 1", "render 0 0 0", "tick 1", "render 0 0 0",
                "date 2025-01-01", "tick 18000", "render 0 0 0"));
        String out = run(actions);
        // Petals are looked for only before the day changes, and the slice between the day change
        // and the New Year date must have none.
        assertTrue(out.substring(0, out.indexOf("> date 2025-05-05")).contains("client event: particle PetalParticle at "), out);
        assertFalse(out.substring(out.indexOf("> date 2025-05-05"), out.indexOf("> date 2025-01-01")).contains("PetalParticle"), out);
        // New Year's midnight: the rockets climb from the pot.
        assertTrue(out.substring(out.lastIndexOf("> render")).contains("client event: particle minecraft:end_rod at 0.32, "), out);
    }

    // ---- rules the drawing rests on ---------------------------------------

    @Test
    void theChristmasTreeNeedsYuleASpruceAndASnowySubstrateAndTheStarBlockNeedsItsMod() {
        List<String> actions = new ArrayList<>(List.of("date 2024-12-25", "load"));
        // The pot at x 0 gets grass as its substrate, and the pot at x 2 keeps its default.
        actions.addAll(pot(0, 0, null, GRASS));
        actions.addAll(pot(2, 0, null, ""));
        // Two saplings are held, one for each pot.
        actions.addAll(List.of("hold spruce_sapling 2", "use 0 0 0", "use 2 0 0", "render 0 0 0", "render 2 0 0"));
        String out = run(actions);
        String tree = drawn(out, "0, 0, 0");
        assertTrue(tree.contains("minecraft:block/spruce_leaves: ") && tree.contains("solid minecraft:block/snow_block: "), tree);
        assertTrue(tree.contains("entity_cutout minecraft:item/nether_star: 8"), tree);                         // no star block
        assertFalse(drawn(out, "2, 0, 0").contains("spruce_leaves"), out);                                      // on dirt: a sapling
        // Index 1 is just after the date action and before load, so the star-block mod is loaded
        // in a second run of the same list.
        actions.add(1, "mods mcfearborist");
        assertTrue(drawn(run(actions), "0, 0, 0").contains("entity_solid mcfearborist:block/nether_star_block: 24"));
    }

    @Test
    void aNearCrystalBallShowsTheMoonAndNoMansLandsFriendMoonOnTheNewMoon() {
        List<String> actions = new ArrayList<>(List.of("date 2024-07-01", "mods hexerei", "load"));
        actions.addAll(pot(0, -2, "hexerei:crystal_ball", ""));   // within 4 blocks of the player
        actions.addAll(pot(0, 4, "hexerei:crystal_ball", ""));
        // Both ball pots are rendered after 17900 ticks and again after 30 more; after 96000
        // further ticks, which is four days of 24000 ticks, only the near pot is rendered.
        actions.addAll(List.of("tick 17900", "render 0 0 -2", "render 0 0 4", "tick 30", "render 0 0 -2", "render 0 0 4",
                "tick 96000", "render 0 0 -2"));
        String out = run(actions);
        // The slice before the long wait must show the moon at the near pot at z -2, and the far
        // pot at z 4 never shows it.
        String night = out.substring(0, out.indexOf("> tick 96000"));
        assertTrue(drawn(night, "0, 0, -2").contains("eyes minecraft:textures/environment/moon_phases.png: 8"), out);
        assertFalse(drawn(out, "0, 0, 4").contains("eyes "), out);
        assertTrue(drawn(out, "0, 0, -2").contains("eyes minecraft:textures/environment/moon_phases.png: 8"), out);
        // The same list rerun with nomansland loaded draws that mod's own moon texture instead.
        actions.add(1, "mods nomansland");
        assertTrue(drawn(run(actions), "0, 0, -2").contains("eyes nomansland:textures/misc/friendmoon_phases.png: 8"));
    }
}
