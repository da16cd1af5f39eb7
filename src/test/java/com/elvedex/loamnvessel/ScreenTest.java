/*
 * Covers the pot screen, the Sproutling Hat and its tray menu, and item tooltips, all read from
 * transcripts returned by Launcher.run. play puts a config action raising growthCyclesPerDay to
 * 1000 before load, because load reads the config. POT_OPEN and HAT_OPEN are fixed action prefixes
 * that concat joins to each test's own actions. Screen assertions match exact pixel positions,
 * fill counts and colours, so any change to a screen's layout shows up here.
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

/** Issue 8: the pot's screen, the Sproutling Hat and its tray, the tooltip hints; played through the launcher. */
class ScreenTest {

    @TempDir
    Path dir;

    private String play(String... actions) {
        // The config action must come before load, which reads it; this raises the default of 24
        // cycles to 1000.
        List<String> all = new ArrayList<>(List.of("config growthCyclesPerDay 1000", "load"));
        all.addAll(List.of(actions));
        return Launcher.run(dir, all.toArray(String[]::new));
    }

    /** The text after the last occurrence of {@code marker}. */
    private static String after(String out, String marker) {
        // A marker missing from out makes lastIndexOf return -1, and substring then throws.
        return out.substring(out.lastIndexOf(marker));
    }

    /** A pot at the origin (dirt in it), its menu opened by a click on its side. */
    private static final String[] POT_OPEN = {"place 0 0 0 loamnvessel:planter_pot north", "hold air", "use 0 0 0 s 0.3"};

    /** The hat worn, its tray opened by a right-click on it in the inventory (slot 39, the head). */
    private static final String[] HAT_OPEN = {"hold loamnvessel:sproutling_hat", "use", "click 39 right"};

    /**
     * Builds a new array holding head's elements followed by tail's; neither input array is
     * changed.
     */
    private static String[] concat(String[] head, String... tail) {
        List<String> all = new ArrayList<>(List.of(head));
        all.addAll(List.of(tail));
        return all.toArray(String[]::new);
    }

    @Test
    void potScreenDrawsSlotsGhostsAndPreview() {
        // The first screen is opened with the plant slot empty. After closing, a torchflower is
        // planted and the menu reopened, so the last screen shows it in the preview spot at
        // 135,44.
        String out = play(concat(POT_OPEN, "screen", "close", "hold torchflower", "use 0 0 0", "hold air", "use 0 0 0 s 0.3",
                "screen"));
        // The slice covers only the first screen's dump, up to the close echo.
        String empty = out.substring(out.indexOf("> screen"), out.indexOf("> close"));
        assertTrue(empty.contains("screen: PotScreen at 125,24"), empty);
        // The dim and the panel once: 1 + 5 panel edges + 2 for each of the 49 slots + 2 for the preview.
        assertTrue(empty.contains("\n  106 fills\n"), empty);
        assertTrue(empty.contains("item 1 minecraft:dirt at 169,44"), empty);              // the substrate slot
        assertTrue(empty.contains("text \"Inventory\" at 133,122"), empty);
        // The ghost in the empty hopper slot is a fake item with a translucent 16x16 fill drawn
        // over it at the same spot.
        assertTrue(empty.contains("fake item minecraft:hopper at 187,44\n  fill 187,44 16x16 #A68B8B8B z170"), empty);
        assertTrue(empty.contains("fake item minecraft:oak_sapling at 135,44"), empty);    // the empty preview
        assertTrue(after(out, "> screen").contains("item 1 minecraft:torchflower at 135,44"), out);
    }

    @Test
    void anEmptyInlaySocketShowsItsHelp() {
        String out = play(concat(POT_OPEN, "screen 3"));
        // Action screen 3 prints the tooltip for socket 3, the north inlay socket, while it is
        // empty.
        assertTrue(out.contains("tooltip at 267,50: Inlay: North face | Right-click this face of the"), out);
    }

    @Test
    void theWornHatGrowsThePlantInItsTrayIntoTheOutputs() {
        // Each held item is picked up from slot 32 and put down in tray slot 0 or 1. After 200
        // ticks, the reopened tray must hold 5 wheat in slot 2 and 10 seeds in slot 3.
        String out = play(concat(HAT_OPEN, "inv", "hold wheat_seeds", "click 32", "click 0", "hold white_concrete", "click 32",
                "click 1", "close", "tick 200", "click 39 right", "menu"));
        // The worn hat sits in slot 39, the head, and gives 0.5 armor.
        assertTrue(out.contains("slot 39: 1 loamnvessel:sproutling_hat\narmor: 0.5"), out);
        String menu = after(out, "> menu");
        assertTrue(menu.contains("0 SlotItemHandler: 1 minecraft:wheat_seeds"), menu);
        assertTrue(menu.contains("1 SlotItemHandler: 1 minecraft:white_concrete"), menu);   // #pack_pot_colors
        assertTrue(menu.contains("2 SlotItemHandler: 5 minecraft:wheat"), menu);
        assertTrue(menu.contains("3 SlotItemHandler: 10 minecraft:wheat_seeds"), menu);
    }

    @Test
    void thePlantSlotRefusesANonPlant() {
        String out = play(concat(HAT_OPEN, "hold dirt", "click 32", "click 0", "menu"));
        String menu = after(out, "> menu");
        // The dirt is refused by slot 0 and stays on the cursor, printed as carried.
        assertTrue(menu.contains("0 SlotItemHandler: empty"), menu);
        assertTrue(menu.contains("carried: 1 minecraft:dirt"), menu);
    }

    @Test
    void theHatsOwnSlotIsLockedWhileItsTrayIsOpen() {
        // Using the hat with shift opens its tray without wearing it, so it stays in slot 32.
        // Neither a plain click nor a shift-click may pick it up or move it.
        String out = play("hold loamnvessel:sproutling_hat", "use shift", "click 32", "click 32 shift", "menu");
        String menu = after(out, "> menu");
        assertTrue(menu.contains("menu: SproutlingHatMenu"), menu);
        assertTrue(menu.contains("32 : 1 loamnvessel:sproutling_hat"), menu);      // the locked slot
        assertFalse(menu.contains("carried:"), menu);
    }

    @Test
    void theHatScreenDraws() {
        String out = play(concat(HAT_OPEN, "screen"));
        String screen = after(out, "> screen");
        assertTrue(screen.contains("screen: SproutlingHatScreen at 125,42"), screen);
        assertTrue(screen.contains("text \"Sproutling Hat\" at 133,48"), screen);
        // Rotating examples: a plant from the client's growth index and a colour from #pack_pot_colors.
        assertTrue(screen.matches("(?s).*fake item minecraft:\\w+ at 196,60\n  fill 196,60 16x16 #A68B8B8B z200.*"), screen);
        // The colour example is white_concrete, 18 pixels to the right of the plant example.
        assertTrue(screen.contains("fake item minecraft:white_concrete at 214,60"), screen);
    }

    @Test
    void theHatIsDrawnWithItsColourAndPlant() {
        String out = play("renderitem loamnvessel:sproutling_hat[loamnvessel:pack_pot_contents=[{slot:2,item:{id:\"minecraft:white_concrete\","
                + "count:1}}],loamnvessel:pack_pot_plant={Name:\"minecraft:wheat\",Properties:{age:\"7\"}}]");
        // The colour comes from the item in slot 2 of pack_pot_contents and the plant from
        // pack_pot_plant. Age 7 draws wheat_stage7, and the two 24-vertex layers must print in
        // this order.
        assertTrue(out.contains("drawn in gui:\n  entity_cutout minecraft:block/white_concrete: 24\n"
                + "  entity_cutout_no_cull minecraft:block/wheat_stage7: 24"), out);
    }

    @Test
    void tooltipsHintWhatAPotTakes() {
        String out = play("tooltip angler_pottery_sherd", "tooltip iron_ingot", "tooltip stick", "tooltip wheat",
                "tooltip loamnvessel:sproutling_hat");
        assertTrue(after(out, "> tooltip angler").contains("tooltip: Can be inlaid in a pot"), out);
        assertTrue(after(out, "> tooltip iron").contains("tooltip: Can trim a pot"), out);
        assertTrue(after(out, "> tooltip stick").contains("tooltip: Can decorate a pot"), out);
        // Wheat earns none of the hints, so nothing between its echo and the next tooltip contains
        // "Can ".
        String plain = out.substring(out.indexOf("> tooltip wheat"), out.indexOf("> tooltip loamnvessel"));
        assertFalse(plain.contains("Can "), plain);
        assertTrue(after(out, "> tooltip loamnvessel").contains("tooltip: Grows a small plant while worn"), out);
    }

    // ---- rules the jobs rest on ----

    @Test
    void theHatGrowsOnlyWhileWorn() {
        String seeded = "hold loamnvessel:sproutling_hat[loamnvessel:pack_pot_contents=[{slot:0,item:{id:\"minecraft:wheat_seeds\",count:1}}]]";
        // The seeded hat is only held for the first 200 ticks, so the first inventory shows no
        // wheat. Using it then wears it, and after 200 more ticks its contents list 5 wheat.
        String out = play(seeded, "tick 200", "inv", "use", "tick 200", "inv");
        assertFalse(out.substring(out.indexOf("> inv"), out.indexOf("> use")).contains("minecraft:wheat\""), out);
        assertTrue(after(out, "> inv").contains("{\"id\":\"minecraft:wheat\",\"count\":5}"), out);
    }

    @Test
    void theHatsOutputsAreTakeOnly() {
        // Wheat clicked onto output slot 2 is refused and put back in slot 32. A shift-click from
        // slot 32 must not move it into the tray either.
        String out = play(concat(HAT_OPEN, "hold wheat", "click 32", "click 2", "click 32", "click 32 shift", "menu"));
        String menu = after(out, "> menu");
        assertTrue(menu.contains("2 SlotItemHandler: empty"), menu);
        assertTrue(menu.contains("32 Slot: 1 minecraft:wheat"), menu);
    }

    @Test
    void theSocketHelpHidesWhileAnItemIsCarriedOrTheSocketIsFilled() {
        // The screen is first shown while the bricks are carried, then again after the bricks are
        // inlaid on the north face. In neither case may the help show; the second time the bricks'
        // own tooltip appears instead.
        String out = play(concat(POT_OPEN, "hold bricks", "click 40", "screen 3", "close", "use 0 0 0 n 0.3",
                "hold air", "use 0 0 0 s 0.3", "screen 3"));
        assertFalse(out.contains("Inlay: North face"), out);
        assertTrue(after(out, "> screen").contains("tooltip at 267,50: block.minecraft.bricks | Can be inlaid in a pot"), out);
    }
}
