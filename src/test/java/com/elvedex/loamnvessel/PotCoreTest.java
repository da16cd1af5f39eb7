/*
 * Plays the planter pot's core behaviour through Launcher.run, which takes a run directory and a
 * list of text actions and returns one printed transcript that each test slices and searches. Most
 * tests start from withPot, which loads the mod and places a pot at the origin facing north before
 * the test's own actions. Slices are cut with after, or with substring between the echoes of two
 * actions. A test that calls play twice reuses the same directory, so the second run sees the
 * config file the first one wrote.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 2's jobs, each played through the launcher as a player would. */
class PotCoreTest {

    /**
     * Fresh for each test method; the config file and saves land under it, and they stay there
     * between runs within one test.
     */
    @TempDir
    Path dir;

    private String play(String... actions) {
        return Launcher.run(dir, actions);
    }

    /** A pot placed at the origin by a player looking north, then the given actions. */
    private String withPot(String... actions) {
        // Three fixed setup actions come first. A call with two actions builds a five-element
        // array with the caller's actions at indices 3 and 4.
        String[] all = new String[actions.length + 3];
        all[0] = "load";
        all[1] = "hold loamnvessel:planter_pot";
        all[2] = "place 0 0 0 loamnvessel:planter_pot north";
        System.arraycopy(actions, 0, all, 3, actions.length);
        return play(all);
    }

    /** The text after the last occurrence of {@code marker}. */
    private static String after(String out, String marker) {
        // lastIndexOf picks the final echo when an action repeats, such as the second of two show
        // commands. A marker that is not in out gives -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void loadRegistersTheModAndWritesItsConfig() throws Exception {
        String out = play("load");
        // Each registry is printed on one line, so a contains check on the whole line also pins
        // the order of its entries.
        assertTrue(out.contains("block: planter_pot planter_pot_square tabletop_planter_pot tabletop_planter_pot_square"), out);
        assertTrue(out.contains("pack_pot_upgrade=PackPotItem"), out);
        assertTrue(out.contains("sproutling_hat=SproutlingHatItem"), out);
        assertTrue(out.contains("block_entity_type: planter_pot"), out);
        assertTrue(out.contains("menu: pot_menu sproutling_hat"), out);
        assertTrue(out.contains("recipe_serializer: pot_forming pot_reshape tabletop_pot_forming tilled_soil"), out);
        assertTrue(out.contains("recipe_type: tilled_soil"), out);
        assertTrue(out.contains("data_component_type: inlay_tint pack_pot_contents"), out);
        assertTrue(out.contains("data_map_type: loamnvessel:pot_light loamnvessel:gourd_stem"), out);
        assertTrue(out.contains("tab loamnvessel:loamnvessel: 1 loamnvessel:planter_pot"), out);
        Path file = dir.resolve("config/loamnvessel-common.toml");
        // The first load writes the common config under the run directory with a default of 24
        // cycles.
        assertTrue(Files.readString(file).contains("growthCyclesPerDay = 24"));

        // A value changed in the file is read back; one out of its range is corrected.
        out = play("config growthCyclesPerDay 12", "config spreading.spreadRadius 99", "load");
        // The key was set without its section but is printed as behaviour.growthCyclesPerDay. The
        // radius of 99 comes back as 8, both in the printed value and in the rewritten file.
        assertTrue(out.contains("config behaviour.growthCyclesPerDay = 12"), out);
        assertTrue(out.contains("config spreading.spreadRadius = 8"), out);
        assertTrue(Files.readString(file).contains("spreadRadius = 8"));
    }

    @Test
    void placedPotFacesThePlacerAndTakesWhatItsItemCarried() {
        // The held item carries a custom name, a clay substrate and a brick inlay on its east
        // face. Placing it while looking north gives the pot a front of south, toward the placer.
        String out = play("load",
                "hold loamnvessel:planter_pot[custom_name=\"Basil\",loamnvessel:pot_substrate={id:\"minecraft:clay\",count:1},"
                        + "loamnvessel:pot_decorations={inlays:{east:{id:\"minecraft:bricks\",count:1}}}]",
                "place 0 0 0 loamnvessel:planter_pot north",
                "show 0 0 0");
        String shown = after(out, "> show");
        assertTrue(shown.contains("front:\"south\""), shown);
        assertTrue(shown.contains("material:{source_state:{Name:\"minecraft:clay\"}}"), shown);
        assertTrue(shown.contains("label:'{\"text\":\"Basil\"}'"), shown);
        assertTrue(shown.contains("inlays:{east:{count:1,id:\"minecraft:bricks\"}}"), shown);
        assertTrue(shown.contains("id:\"minecraft:clay\""), shown);
        assertTrue(shown.contains("client: matches"), shown);
    }

    @Test
    void potPlacedInSourceWaterIsWaterloggedAndRefusesABucket() {
        // Position 0 holds source water before the pot goes in. Position 2 is cleared to air
        // first, and then a water bucket is used on its pot, which must stay unwaterlogged.
        String out = play("load", "place 0 0 0 minecraft:water",
                "hold loamnvessel:planter_pot", "place 0 0 0 loamnvessel:planter_pot north",
                "place 2 0 0 minecraft:air", "hold loamnvessel:planter_pot", "place 2 0 0 loamnvessel:planter_pot north",
                "hold minecraft:water_bucket", "use 2 0 0 s 0.3", "show 0 0 0", "show 2 0 0");
        assertTrue(after(out, "> show 0 0 0").contains("waterlogged=true"), out);
        assertTrue(after(out, "> show 2 0 0").contains("waterlogged=false"), out);
    }

    @Test
    void namedNameTagLabelsThePotAndIsUsedUp() {
        // The tag is used up, so the inventory printed after the use must not list name_tag.
        String out = withPot("hold minecraft:name_tag[custom_name=\"Herbs\"]", "use 0 0 0 s 0.3", "inv", "show 0 0 0");
        assertTrue(after(out, "> show").contains("label:'{\"text\":\"Herbs\"}'"), out);
        assertFalse(after(out, "> inv").contains("name_tag"), out);
    }

    @Test
    void inlaysGoInByTheClickedFaceAndComeBackUntinted() {
        String out = withPot(
                "hold minecraft:angler_pottery_sherd", "use 0 0 0 n 0.3",
                "hold minecraft:red_dye", "use 0 0 0 n 0.3", "show 0 0 0",
                "hold minecraft:bricks", "use 0 0 0 n 0.3", "inv", "show 0 0 0");
        // The slice runs from the first show up to the bricks hold, so the tint is checked before
        // the bricks replace the sherd.
        String tinted = out.substring(out.indexOf("> show"), out.indexOf("> hold minecraft:bricks"));
        assertTrue(tinted.contains("north:{components:{\"loamnvessel:inlay_tint\""), tinted);
        // The trailing newline makes the match end at the bare id, so the returned sherd carries
        // no tint component.
        assertTrue(after(out, "> inv").contains(": 1 minecraft:angler_pottery_sherd\n"), out);
        assertTrue(after(out, "> show").contains("north:{count:1,id:\"minecraft:bricks\"}"), out);
    }

    @Test
    void aPaintingOfTheWrongSizeIsRefusedWithItsMessage() {
        // The painting is used on the west face. It is refused, with an action-bar message, and
        // stays in the inventory.
        String out = withPot(
                "hold minecraft:painting[entity_data={id:\"minecraft:painting\",variant:\"minecraft:pool\"}]",
                "use 0 0 0 w 0.3", "inv", "show 0 0 0");
        assertTrue(out.contains("action bar: "), out);
        assertTrue(after(out, "> inv").contains("minecraft:painting"), out);
        assertFalse(after(out, "> show").contains("inlays"), out);
    }

    @Test
    void trimMaterialSwapsTheTrimAndGivesTheOldOneBack() {
        // Two gold ingots are held. One replaces the iron trim and the other stays in slot 0,
        // while the old iron ingot comes back to the inventory.
        String out = withPot("hold minecraft:iron_ingot", "use 0 0 0 s 0.2",
                "hold minecraft:gold_ingot 2", "use 0 0 0 s 0.2", "inv", "show 0 0 0");
        assertTrue(after(out, "> inv").contains("1 minecraft:iron_ingot"), out);
        assertTrue(after(out, "> inv").contains("slot 0: 1 minecraft:gold_ingot"), out);
        assertTrue(after(out, "> show").contains("trim:{ingredient:\"minecraft:gold_ingot\""), out);
    }

    @Test
    void menuShowsThePotAndTakingAnInlayRemovesIt() {
        // A brick inlay and an iron trim go on the east side. An empty-handed use on the south
        // side then opens the menu, and shift-clicks on menu slots 4 and 7 must take both off the
        // pot.
        String out = withPot("hold minecraft:bricks", "use 0 0 0 e 0.3",
                "hold minecraft:iron_ingot", "use 0 0 0 e 0.3",
                "hold minecraft:air", "use 0 0 0 s 0.3", "menu", "click 4 shift", "click 7 shift", "show 0 0 0");
        String menu = out.substring(out.indexOf("> menu"), out.indexOf("> click"));
        // Slot 0 holds the dirt substrate that a fresh pot starts with.
        assertTrue(menu.contains("0 SlotItemHandler: 1 minecraft:dirt"), menu);
        assertTrue(menu.contains("InlaySlot: 1 minecraft:bricks"), menu);
        assertTrue(menu.contains("TrimSlot: 1 minecraft:iron_ingot"), menu);
        String shown = after(out, "> show");
        assertFalse(shown.contains("bricks"), shown);
        assertFalse(shown.contains("trim"), shown);
    }

    @Test
    void breakingKeepsThePotsDataOnItsItemAndDropsTheContents() {
        String out = withPot("hold minecraft:iron_ingot", "use 0 0 0 s 0.2",
                "hold minecraft:name_tag[custom_name=\"Herbs\"]", "use 0 0 0 s 0.3",
                "show 0 0 0", "pick 0 0 0", "break 0 0 0");
        assertTrue(out.contains("comparator: 0"), out);
        // The picked item keeps the decorations and the name but not the substrate. The item
        // dropped by breaking carries both the substrate and the material as components.
        String picked = out.substring(out.indexOf("picked: "), out.indexOf("> break"));
        assertTrue(picked.contains("pot_decorations") && picked.contains("Herbs"), picked);
        assertFalse(picked.contains("pot_substrate"), picked);
        String dropped = after(out, "> break");
        assertTrue(dropped.contains("dropped: 1 loamnvessel:planter_pot"), dropped);
        assertTrue(dropped.contains("\"loamnvessel:pot_substrate\":{\"id\":\"minecraft:dirt\""), dropped);
        assertTrue(dropped.contains("\"loamnvessel:pot_material\""), dropped);
    }

    @Test
    void creativeBreakPopsTheContentsButNoPot() {
        String out = withPot("gamemode creative", "break 0 0 0");
        String broken = after(out, "> break");
        // In creative mode the dirt substrate still drops as an item, but no pot item does.
        assertTrue(broken.contains("dropped: 1 minecraft:dirt"), broken);
        assertFalse(broken.contains("loamnvessel:planter_pot"), broken);
    }

    @Test
    void savedPotComesBackAndTheClientCopyMatches() {
        String out = withPot("hold minecraft:bricks", "use 0 0 0 w 0.3",
                "hold minecraft:name_tag[custom_name=\"Herbs\"]", "use 0 0 0 s 0.3", "show 0 0 0", "reload", "show 0 0 0");
        // The first line of each show slice is its echo, so it is skipped. Only the printed state
        // before and after the reload is compared.
        String before = out.substring(out.indexOf("> show"), out.indexOf("> reload"));
        String reloaded = after(out, "> show");
        assertEquals(before.lines().skip(1).toList(), reloaded.lines().skip(1).toList());
        assertTrue(reloaded.contains("client: matches"), reloaded);
    }
}
