/*
 * Checks how tagged items act as pot inlays, decor and plants, including ones allowed only on
 * certain dates, through transcripts from Launcher.run. run builds one clay pot per item at x 0,
 * 2, 4 and so on. It either plants the item or moves it into the decor slot through the menu, then
 * renders that pot with bounds. inlay tries one item on a pot's north face under a plain date,
 * then again after the date changes. centre turns a layer's printed bounds into a centre point so
 * that positions can be compared.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 16: the tags the code reads, with their data: chest, faced and cloth inlays, books and decor, epitaph stakes. */
class TagDataTest {
    @TempDir
    Path dir;

    /** After {@code head} (actions split at ';'), clay pots at x 0, 2, 4..., one per item, drawn with their bounds: an item
     *  with a count goes into the decor slot through the menu, one without is planted. */
    private String run(String head, String... decor) {
        // head is split on ';' so a test can pass several setup actions in one string.
        List<String> actions = new ArrayList<>(List.of(head.split(";")));
        for (int i = 0; i < decor.length; i++) {
            actions.addAll(List.of("hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:clay\"}}]",
                    "place " + 2 * i + " 0 0 loamnvessel:planter_pot north", "hold " + decor[i]));
            // A space means a count follows, as in "brick 5". Such an item is shift-clicked from
            // slot 40 into the pot through the menu, and the menu is printed. A bare id such as
            // dead_bush is used on the pot to plant it.
            actions.addAll(decor[i].contains(" ") ? List.of("use " + 2 * i + " 0 0 n 0.3", "click 40 shift", "menu", "close")
                    : List.of("use " + 2 * i + " 0 0"));
            actions.add("render " + 2 * i + " 0 0 bounds");
        }
        return Launcher.run(dir, actions.toArray(String[]::new));
    }

    /** The inlay {@code item} on a pot's north face: refused on a plain date, taken on {@code day}, and what it draws. */
    private String inlay(String day, String item) {
        // The first use comes under the plain date, and show must list no inlays. After the date
        // changes, the same use is repeated and the pot rendered.
        return run("date 2024-07-01;load;hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:"
                + "{Name:\"minecraft:clay\"}}];place 0 0 0 loamnvessel:planter_pot north;hold " + item + ";use 0 0 0 n 0.3;close;"
                + "show 0 0 0;date " + day + ";use 0 0 0 n 0.3;render 0 0 0");
    }

    /** The centre of what {@code key} drew in the render at x {@code 2i}: {x, y, z}. */
    private static float[] centre(String out, int i, String key) {
        // The search runs from pot i's frame to the end, so a key missing from this frame could
        // match in a later one.
        String frame = out.substring(out.indexOf("drawn at " + 2 * i + ", 0, 0:"));
        Matcher m = Pattern.compile(Pattern.quote(key) + ": \\d+ in x (\\S+)\\.\\.(\\S+) y (\\S+)\\.\\.(\\S+) z (\\S+)\\.\\.(\\S+)").matcher(frame);
        assertTrue(m.find(), frame);
        float[] c = new float[3];
        // Axis a takes groups 2a+1 and 2a+2, its min and max. So x uses groups 1 and 2, and z uses
        // groups 5 and 6.
        for (int a = 0; a < 3; a++) c[a] = (Float.parseFloat(m.group(2 * a + 1)) + Float.parseFloat(m.group(2 * a + 2))) / 2;
        return c;
    }

    @Test
    void aChestGoesInAtYuleOnlyAndShowsItsFront() {
        String out = inlay("2024-12-25", "chest 2");
        assertFalse(out.substring(out.indexOf("> show"), out.indexOf("> date 2024-12")).contains("inlays"), out);
        // After the date change, the chest's festive texture is drawn with 12 vertices.
        assertTrue(out.substring(out.lastIndexOf("drawn at")).contains("entity_cutout minecraft:entity/chest/christmas: 12"), out);
    }

    @Test
    void aCarvedPumpkinGoesInAtHallowsEveOnlyAndShowsItsFace() {
        String out = inlay("2024-10-31", "carved_pumpkin 2");
        assertFalse(out.substring(out.indexOf("> show"), out.indexOf("> date 2024-10")).contains("inlays"), out);
        assertTrue(out.substring(out.lastIndexOf("drawn at")).contains("entity_cutout minecraft:block/jack_o_lantern: 4"), out);
    }

    @Test
    void aClothShowsItsTexture() {
        String out = run("mods spinning;load;hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:clay\"}}];"
                + "place 0 0 0 loamnvessel:planter_pot north;hold spinning:cloth[spinning:cloth=\"spinning:linen\"];use 0 0 0 n 0.3;render 0 0 0");
        // The cloth's own component names its texture, which is drawn as one 4-vertex quad.
        assertTrue(out.contains("entity_cutout spinning:textures/cloth/linen.png: 4"), out);
    }

    @Test
    void booksRaisedStackableAndBesideDecor() {
        String out = run("date 2024-07-01;load", "book 3", "brick 5", "totem_of_undying 1", "jukebox 1");
        assertTrue(out.contains("entity_cutout minecraft:item/book: 24 "), out);                 // three books, 8 vertices each
        assertTrue(out.contains("2 SlotItemHandler: 5 minecraft:brick"), out);                  // stacks in the decor slot
        // Index 1 is the y centre. The totem must sit more than 0.04 above the plain brick, and
        // the jukebox more than 0.05 from the block's x-z centre at 0.5, 0.5.
        float plain = centre(out, 1, "entity_cutout minecraft:item/brick")[1];
        assertTrue(centre(out, 2, "entity_cutout minecraft:item/totem_of_undying")[1] > plain + 0.04f, out);
        float[] beside = centre(out, 3, "entity_solid minecraft:block/jukebox");
        assertTrue(Math.hypot(beside[0] - 0.5, beside[2] - 0.5) > 0.05, out);                    // off the pot's axis
    }

    @Test
    void facedBlocksPerchOnTheNeckInTheirHallowsEveFormAndAPlainPumpkinIsRefused() {
        String out = run("date 2024-07-01;load", "carved_pumpkin 1", "jack_o_lantern 1", "pumpkin 1");
        assertTrue(out.contains("2 SlotItemHandler: 1 minecraft:carved_pumpkin"), out);
        assertTrue(centre(out, 0, "entity_solid minecraft:block/carved_pumpkin")[1] > 0.86f, out);   // above the rim
        assertTrue(centre(out, 1, "entity_solid minecraft:block/jack_o_lantern")[1] > 0.86f, out);
        // The plain pumpkin is not taken into the pot and stays in menu slot 40.
        assertTrue(out.contains("40 Slot: 1 minecraft:pumpkin"), out);
        // A fresh run in the same directory: a carved pumpkin set under the plain date is drawn as
        // a jack o'lantern once the date changes.
        out = Launcher.run(dir, "date 2024-07-01", "load", "hold loamnvessel:planter_pot[loamnvessel:pot_material={source_state:"
                + "{Name:\"minecraft:clay\"}}]", "place 0 0 0 loamnvessel:planter_pot north", "hold carved_pumpkin", "use 0 0 0 n 0.3",
                "click 40 shift", "close", "date 2024-10-31", "render 0 0 0");
        assertTrue(out.substring(out.indexOf("drawn at")).contains("entity_solid minecraft:block/jack_o_lantern: 24"), out);
    }

    @Test
    void anEpitaphPlantsStakeShowsTheWholeEpitaphAndLookedAtPotsTheirPlantsName() {
        String out = run("date 2024-07-01;load", "dead_bush", "lily_of_the_valley");
        // The dead slice spans only the first pot's frame, up to the second pot's heading.
        String dead = out.substring(out.indexOf("drawn at 0, 0, 0:"), out.indexOf("drawn at 2, 0, 0:"));
        assertTrue(dead.contains("text \"Rest in peace\"") && dead.contains("text \"Dead Bush\""), out);
        assertTrue(out.substring(out.indexOf("drawn at 2, 0, 0:")).contains("text \"Lily of the Valley\""), out);
    }
}
