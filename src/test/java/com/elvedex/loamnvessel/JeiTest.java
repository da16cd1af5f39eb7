/*
 * Tests the JEI integration by running the launcher with "mods jei" and matching the text of the
 * "jei" action, which lists the plugin's ingredients, categories, catalysts and recipe counts.
 * With a category and an index, "jei" also draws a single recipe page as slot, icon and text
 * lines. Some runs add polymorph or sophisticatedbackpacks to show how those mods change what is
 * listed, and some add logout or reloaddata to show pages following the client's growth index.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 9: the JEI plugin, its growth and tap pages, catalysts and crafting displays. */
class JeiTest {
    /**
     * JUnit makes a fresh run directory for each test method.
     */
    @TempDir
    Path run;

    /**
     * The four pot shapes, in the order the catalyst lines list them; every growth and tap
     * category starts with this list and may add a tool after it.
     */
    private static final String POTS = "1 loamnvessel:planter_pot, 1 loamnvessel:tabletop_planter_pot, "
            + "1 loamnvessel:planter_pot_square, 1 loamnvessel:tabletop_planter_pot_square";

    @Test
    void potSubtypes() {
        // With no argument "jei" prints the whole registration summary.
        String out = Launcher.run(run, "mods jei", "load", "jei");
        assertTrue(out.contains("subtypes: loamnvessel:planter_pot\n"), out);
        for (String pot : new String[] {"planter_pot", "tabletop_planter_pot", "planter_pot_square", "tabletop_planter_pot_square"}) {
            for (String material : new String[] {"clay", "white_concrete"}) {
                // The creative tab's pots and the extra pots of the pot_material tag make one entry each.
                assertEquals(1, out.split("ingredient loamnvessel:" + pot + "\\[minecraft:" + material + "]\n", -1).length - 1, out);
            }
        }
    }

    @Test
    void growthPages() {
        // The last action draws recipe 0 of the shears category, which produces the slot, icon and
        // text lines asserted below.
        String out = Launcher.run(run, "mods jei", "load", "jei", "jei loamnvessel:growth_shears 0");
        for (String title : new String[] {"growth_normal \"Bare hands\"", "growth_shears \"Shears\"", "growth_axe \"Axe\"",
                "growth_hoe \"Hoe\"", "growth_pickaxe \"Pickaxe\"", "growth_shovel \"Shovel\"", "growth_knife \"Knife\"",
                "growth_silk_touch \"Silk Touch\"", "tap \"Pot Tap\""}) {
            assertTrue(out.contains("recipes loamnvessel:" + title + ": "), out);
        }
        assertTrue(out.contains(": 1 minecraft:wheat_seeds\n"), out);
        // Short grass drops itself only to shears: its shears page, with the tool as catalyst.
        assertTrue(out.contains("""
                recipes loamnvessel:growth_shears "Shears": 1
                  0: 1 minecraft:short_grass
                """), out);
        // An axe drops what bare hands drop (the rolls are seeded alike), so it gets no page.
        assertTrue(out.contains("recipes loamnvessel:growth_axe \"Axe\": 0\n"), out);
        // The page's icon is the pot with the tool at 8,6; the plant fills the first input slot
        // and the soil choices, starting with dirt, fill the slot below it.
        assertTrue(out.contains("  icon item 1 loamnvessel:planter_pot at 0,0\n  icon item 1 minecraft:shears at 8,6\n"
                + "  slot input at 1,1 framed: 1 minecraft:short_grass\n  slot input at 1,21 framed: 1 minecraft:dirt, "), out);
        assertTrue(out.contains("""
                  slot catalyst at 24,25 framed: 1 minecraft:shears
                  slot output at 60,1 framed: 1 minecraft:short_grass
                  item 1 loamnvessel:planter_pot at 24,4
                  text "→" at 46,8
                  text "Grows in 3.3 min" at 1,49
                """), out);
    }

    @Test
    void catalysts() {
        String out = Launcher.run(run, "mods jei", "load", "jei");
        // Bare hands need no tool, so only the pots are catalysts; the other categories add the
        // tool, a silk touch enchanted book or a bucket.
        assertTrue(out.contains("catalysts loamnvessel:growth_normal: " + POTS + "\n"), out);
        assertTrue(out.contains("catalysts loamnvessel:growth_shears: " + POTS + ", 1 minecraft:shears\n"), out);
        assertTrue(out.contains("catalysts loamnvessel:growth_axe: " + POTS + ", 1 minecraft:iron_axe\n"), out);
        assertTrue(out.contains("catalysts loamnvessel:growth_silk_touch: " + POTS
                + ", 1 minecraft:enchanted_book {\"minecraft:stored_enchantments\":{\"minecraft:silk_touch\":1}}\n"), out);
        assertTrue(out.contains("catalysts loamnvessel:tap: " + POTS + ", 1 minecraft:bucket\n"), out);
    }

    @Test
    void craftingDisplaysSquareOnlyWithPolymorph() {
        String out = Launcher.run(run, "mods jei", "load", "jei");
        // Without polymorph there are 8 crafting displays and none for square pots made from a
        // material; with polymorph there are 12, including those square-pot recipes.
        assertTrue(out.contains("recipes minecraft:crafting: 8\n"), out);
        assertTrue(out.contains(": loamnvessel:jei/planter_pot/minecraft/clay -> 1 loamnvessel:planter_pot {"), out);
        assertTrue(out.contains(": loamnvessel:jei/reshape/planter_pot -> 1 loamnvessel:planter_pot_square {"), out);
        assertFalse(out.contains("jei/planter_pot_square/"), out);
        out = Launcher.run(run, "mods jei polymorph", "load", "jei");
        assertTrue(out.contains("recipes minecraft:crafting: 12\n"), out);
        assertTrue(out.contains(": loamnvessel:jei/planter_pot_square/minecraft/clay -> 1 loamnvessel:planter_pot_square {"), out);
    }

    @Test
    void packPotHiddenWithoutSophisticatedBackpacks() {
        String out = Launcher.run(run, "mods jei", "load", "jei");
        // Without sophisticatedbackpacks the upgrade is registered as hidden, and with it the
        // upgrade is listed normally and nothing is hidden.
        assertTrue(out.contains("hidden ingredient: loamnvessel:pack_pot_upgrade"), out);
        assertFalse(out.contains("ingredient loamnvessel:pack_pot_upgrade"), out);
        out = Launcher.run(run, "mods jei sophisticatedbackpacks", "load", "jei");
        assertTrue(out.contains("ingredient loamnvessel:pack_pot_upgrade\n"), out);
        assertFalse(out.contains("hidden ingredient"), out);
    }

    @Test
    void pagesFollowTheClientIndex() {
        // The second "jei" runs after the logout, so the two listings can be compared.
        String out = Launcher.run(run, "mods jei", "load", "jei", "logout", "jei");
        Matcher shown = Pattern.compile("recipes loamnvessel:growth_normal \"Bare hands\": (\\d+)\n").matcher(out);
        // The first count must be nonzero, or the hidden count below would prove nothing.
        assertTrue(shown.find() && !shown.group(1).equals("0"), out);
        String before = shown.group(1);
        // Logging out clears the client's index: the pages shown are hidden and none are added.
        assertTrue(out.contains("recipes loamnvessel:growth_normal \"Bare hands\": 0 (" + before + " hidden)\n"), out);
    }

    @Test
    void jeiNeedsTheModAndAShownRecipe() {
        String out = Launcher.run(run, "load", "jei");
        // Without the mod the action throws; tap index 2 is out of range because tap shows 2
        // recipes (0 and 1), and minecraft:crafting cannot be drawn as a page.
        assertTrue(out.contains("error: java.lang.IllegalStateException: jei is not loaded"), out);
        out = Launcher.run(run, "mods jei", "load", "jei loamnvessel:tap 2", "jei minecraft:crafting 0");
        assertTrue(out.contains("error: java.lang.IllegalArgumentException: loamnvessel:tap shows 2 recipes"), out);
        assertTrue(out.contains("error: java.lang.IllegalArgumentException: no recipe category minecraft:crafting"), out);
    }
}
