/*
 * Tests the Packed Pot as a Sophisticated Backpacks upgrade by driving the launcher with that mod
 * loaded. play adds the mod, fast growth and a mob chance of 1.0 before the test's own actions.
 * install places a backpack at the origin, opens it and puts the given pot into its first upgrade
 * slot before running further actions. The assertions read menus, saved block data, screens,
 * renders and spawned mobs out of the output, and use between to cut out the part each one needs.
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

/** Issue 11: the Packed Pot as a Sophisticated Backpacks upgrade; played through the launcher. */
class PackPotTest {

    /**
     * JUnit makes a fresh run directory for each test method.
     */
    @TempDir
    Path dir;

    /**
     * An upgrade item with seeds in its plant slot 0 and a hopper in slot 1.
     */
    private static final String SEEDS_AND_HOPPER = "loamnvessel:pack_pot_upgrade[loamnvessel:pack_pot_contents=["
            + "{slot:0,item:{id:\"minecraft:wheat_seeds\",count:1}},{slot:1,item:{id:\"minecraft:hopper\",count:1}}]]";

    /** With the mod (and fast growth, monsters always packing a pot), then the actions. */
    private String play(String... actions) {
        // growthCyclesPerDay 1000 makes the plant ripen within a few hundred ticks, and mobChance
        // 1.0 gives every spawning mob's backpack a pot.
        List<String> all = new ArrayList<>(List.of("mods sophisticatedbackpacks", "config growthCyclesPerDay 1000",
                "config mobChance 1.0", "load"));
        all.addAll(List.of(actions));
        // The setup actions and the test's actions go to the launcher as one array, setup first.
        return Launcher.run(dir, all.toArray(String[]::new));
    }

    /** A backpack placed at the origin and opened; {@code pot} goes into its first upgrade slot (menu slot 27), then more. */
    private static String[] install(String pot, String... then) {
        // "hold air" then "use" opens the placed backpack; the pot is then held, "click 56" takes
        // it onto the cursor and "click 27" puts it into the first upgrade slot.
        List<String> all = new ArrayList<>(List.of("hold sophisticatedbackpacks:backpack", "place 0 0 0 sophisticatedbackpacks:backpack",
                "hold air", "use 0 0 0", "hold " + pot, "click 56", "click 27"));
        all.addAll(List.of(then));
        return all.toArray(String[]::new);
    }

    /** The output from the first {@code from} to the next {@code to}. */
    private static String between(String out, String from, String to) {
        int start = out.indexOf(from);
        // Searching for `to` from `start` skips any earlier match; if either marker is missing the
        // substring call throws, which fails the test.
        return out.substring(start, out.indexOf(to, start));
    }

    @Test
    void aPackPotGrowsItsPlantAndItsHopperFillsTheBackpack() {
        // After the first pot is in, a second one is offered to upgrade slot 28, and the menu dump
        // checks what happened to it.
        String out = play(install(SEEDS_AND_HOPPER, "hold loamnvessel:pack_pot_upgrade", "click 56", "click 28", "menu", "close",
                "tick 400", "show 0 0 0"));
        String menu = between(out, "> menu", "> close");
        assertTrue(menu.contains("28 SlotItemHandler: empty"), menu);                       // a second pack pot is refused
        assertTrue(menu.contains("carried: 1 loamnvessel:pack_pot_upgrade"), menu);
        // The text of the backpack's inventory component, which lies before its upgrades component
        // in the saved data.
        String backpack = between(out, "sophisticatedbackpacks:inventory", "sophisticatedbackpacks:upgrades");
        assertTrue(backpack.contains("id:\"minecraft:wheat\""), backpack);                  // the harvest
        assertTrue(out.contains("\"loamnvessel:pack_pot_plant\":{Name:\"minecraft:wheat\""), out);
    }

    @Test
    void takingThePackPotOutMovesItsContentsIntoTheBackpack() {
        // After 40 ticks the backpack is reopened and "click 27" takes the pot back out, so the
        // last menu dump shows the cursor and the backpack slots.
        String out = play(install(SEEDS_AND_HOPPER, "close", "tick 40", "hold air", "use 0 0 0", "click 27", "menu"));
        String menu = out.substring(out.lastIndexOf("> menu"));
        assertTrue(menu.contains("carried: 1 loamnvessel:pack_pot_upgrade\n"), menu);      // emptied
        assertTrue(menu.contains("SlotItemHandler: 1 minecraft:hopper"), menu);
        assertTrue(menu.contains("minecraft:wheat_seeds"), menu);
    }

    @Test
    void theSettingsTabShowsThreeInputsOverFiveOutputsWithExampleItems() {
        // "click 305 45" clicks that screen position to open the pot's settings tab before the
        // screen is dumped.
        String out = play(install("loamnvessel:pack_pot_upgrade", "close", "hold air", "use 0 0 0", "click 305 45", "screen"));
        assertTrue(out.contains("> click 305 45\nclicked: taken"), out);
        String screen = out.substring(out.lastIndexOf("> screen"));
        assertTrue(screen.contains("text \"Packed Pot\" at 325,49"), screen);
        assertTrue(screen.contains("blit sophisticatedcore:textures/gui/slots_background.png at 304,65 54x18\n"
                + "  blit sophisticatedcore:textures/gui/slots_background.png at 304,87 90x18"), screen);
        // The example plant item is not fixed, so only its position is matched.
        assertTrue(screen.matches("(?s).*fake item minecraft:\\w+ at 305,66.*"), screen);    // a plant
        assertTrue(screen.contains("fake item minecraft:hopper at 323,66"), screen);
        assertTrue(screen.matches("(?s).*fake item minecraft:\\w+_concrete at 341,66.*"), screen);
    }

    @Test
    void aSpawningMobsBackpackGetsAPackPotWithThePlainsGrassByChance() {
        // The first "spawned:" line, up to its newline, describes the mob and its gear.
        String always = play("spawn minecraft:zombie 2 0 2");
        String spawned = between(always, "spawned:", "\n");
        assertTrue(spawned.contains("wearing 1 sophisticatedbackpacks:backpack"), spawned);
        assertTrue(spawned.contains("\"id\":\"loamnvessel:pack_pot_upgrade\""), spawned);
        assertTrue(spawned.contains("{\"slot\":0,\"item\":{\"id\":\"minecraft:short_grass\",\"count\":1}}"), spawned);
        // This run skips play so it can set mobChance 0.0: the zombie still wears a backpack, but
        // no pot is added.
        String never = Launcher.run(dir, "mods sophisticatedbackpacks", "config mobChance 0.0", "load", "spawn minecraft:zombie 2 0 2");
        spawned = between(never, "spawned:", "\n");
        assertTrue(spawned.contains("wearing 1 sophisticatedbackpacks:backpack"), spawned);
        assertFalse(spawned.contains("pack_pot"), spawned);
    }

    @Test
    void thePotShowsOnAPlacedHeldAndWornBackpack() {
        // The same pot is checked three ways: the placed backpack, a backpack item drawn in the
        // hand, and a backpack worn by a spawned zombie, which gets the plains grass.
        String out = play(install(SEEDS_AND_HOPPER, "close", "tick 20", "render 0 0 0",
                "renderitem sophisticatedbackpacks:backpack[sophisticatedbackpacks:upgrades=[{slot:0,item:{id:\"loamnvessel:pack_pot_upgrade\"}}]]",
                "spawn minecraft:zombie 2 0 2", "render 2 0 2"));
        String placed = between(out, "> render 0 0 0", "> renderitem");
        assertTrue(placed.contains("minecraft:block/flower_pot: 24"), placed);
        assertTrue(placed.contains("minecraft:block/wheat_stage"), placed);
        assertTrue(placed.contains("sophisticatedbackpacks:block/backpack: 24"), placed);
        String held = between(out, "> renderitem", "> spawn");
        assertTrue(held.contains("drawn in first_person_right_hand:\n  entity_cutout minecraft:block/flower_pot: 24"), held);
        String worn = out.substring(out.lastIndexOf("> render 2 0 2"));
        assertTrue(worn.contains("minecraft:zombie drawn at 2, 0, 2:"), worn);
        assertTrue(worn.contains("minecraft:block/short_grass: 24"), worn);
        assertTrue(worn.contains("sophisticatedbackpacks:block/backpack: 24"), worn);
    }

    @Test
    void withoutAHopperTheHarvestStaysInThePot() {
        String out = play(install("loamnvessel:pack_pot_upgrade[loamnvessel:pack_pot_contents=[{slot:0,item:{id:\"minecraft:wheat_seeds\",count:1}}]]",
                "close", "tick 200", "show 0 0 0"));
        // With no hopper the backpack's inventory stays empty and the wheat stays in the pot's
        // slot 3.
        assertTrue(out.contains("\"sophisticatedbackpacks:inventory\":[]"), out);
        assertTrue(out.matches("(?s).*\\{item:\\{count:\\d+,id:\"minecraft:wheat\"},slot:3}.*"), out);
    }

    @Test
    void thePotsSlotsTakeOnlyAPlantAndNothingGoesIntoTheOutputs() {
        // Reopened with the pot in: its slots follow the upgrade slots (29 plant ... 32-36 outputs), the hotbar at 64.
        String out = play(install("loamnvessel:pack_pot_upgrade", "close", "hold air", "use 0 0 0", "hold dirt", "click 64", "click 29",
                "menu", "click 64", "hold wheat_seeds", "click 64", "click 32", "click 29", "menu"));
        // The first menu dump is taken after dirt was offered to the plant slot: the slot stays
        // empty and the dirt stays on the cursor.
        String refused = between(out, "> menu", "> click 64");
        assertTrue(refused.contains("29 SlotItemHandler: empty"), refused);
        assertTrue(refused.contains("carried: 1 minecraft:dirt"), refused);
        // In the last dump the seeds are planted in slot 29, and output slot 32 stayed empty even
        // though the seeds were clicked into it first.
        String planted = out.substring(out.lastIndexOf("> menu"));
        assertTrue(planted.contains("29 SlotItemHandler: 1 minecraft:wheat_seeds"), planted);
        assertTrue(planted.contains("32 SlotItemHandler: empty"), planted);
    }

    @Test
    void withoutTheModThePackPotStaysAPlainItemAndMobsCarryNoBackpack() {
        // Without sophisticatedbackpacks the upgrade is registered as a plain PackPotItem, the
        // backpack item is unknown, and the zombie spawns with no gear despite mobChance 1.0.
        String out = Launcher.run(dir, "config mobChance 1.0", "load", "hold sophisticatedbackpacks:backpack", "spawn minecraft:zombie 2 0 2");
        assertTrue(out.contains("pack_pot_upgrade=PackPotItem"), out);
        assertTrue(out.contains("unknown item sophisticatedbackpacks:backpack"), out);
        assertTrue(out.contains("spawned: minecraft:zombie at 2, 0, 2\n"), out);
    }
}
