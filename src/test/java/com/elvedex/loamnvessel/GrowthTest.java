/*
 * Plays a pot's growth through the launcher as a player would: config lines first, then load, a
 * planter pot placed at the origin, and then the actions under test. withPot builds that list,
 * withWheat adds a hoe tilling the dirt, wheat sowing and a fast growth rate, and after() reads
 * the output from the last echo of an action. The tests cover sowing, refusals, staged growth,
 * harvest with and without replanting, and bone meal. They also cover spreading to a nearby pot,
 * pumpkin fruit, hopper output, ejection of a bad substrate, plant light, and the growth index
 * sent to the client.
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

/** Issue 3's jobs, each played through the launcher as a player would. */
class GrowthTest {

    @TempDir
    Path dir;

    /** Config lines, a pot at the origin, then the given actions. */
    private String withPot(List<String> config, String... actions) {
        // Config lines must come before load.
        List<String> all = new ArrayList<>(config);
        all.addAll(List.of("load", "hold loamnvessel:planter_pot", "place 0 0 0 loamnvessel:planter_pot north"));
        all.addAll(List.of(actions));
        return Launcher.run(dir, all.toArray(String[]::new));
    }

    /** As {@link #withPot}, with the dirt tilled and wheat sown; a growth cycle takes 24 ticks. */
    private String withWheat(List<String> config, String... actions) {
        // Three seeds are held so that one is sown and two stay in the hand.
        List<String> all = new ArrayList<>(List.of("hold iron_hoe", "use 0 0 0", "hold wheat_seeds 3", "use 0 0 0"));
        all.addAll(List.of(actions));
        List<String> fast = new ArrayList<>(config);
        // 1000 cycles in a day of 24000 ticks gives 24000 / 1000 = 24 ticks per cycle.
        fast.add("config growthCyclesPerDay 1000");
        return withPot(fast, all.toArray(String[]::new));
    }

    /** The text after the last occurrence of {@code marker}. */
    private static String after(String out, String marker) {
        // If the marker never appears, lastIndexOf returns -1 and substring throws, which fails
        // the test.
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void seedsClickedAboveTheNeckAreSown() {
        String out = withWheat(List.of(), "show 0 0 0", "inv");
        // Sowing leaves the wheat at age 0 and uses one of the three seeds.
        assertTrue(after(out, "> show").contains("plant:{Name:\"minecraft:wheat\",Properties:{age:\"0\"}}"), out);
        assertTrue(after(out, "> inv").contains("2 minecraft:wheat_seeds"), out);
    }

    @Test
    void aPotRefusesWhatItMayNotGrowAndTheItemStaysInHand() {
        // allowFlowers false turns the torchflower into a refusal as well.
        String out = withPot(List.of("config allowFlowers false"),
                "hold iron_ingot", "use 0 0 0",            // no plant at all
                "hold wheat_seeds", "use 0 0 0",           // a crop, but the dirt is not tilled
                "hold torchflower", "use 0 0 0",           // flowers switched off
                "hold wither_rose", "use 0 0 0",           // #not_plantable
                "show 0 0 0", "inv");
        assertFalse(after(out, "> show").contains("plant:"), out);
        // The wither rose is held last, so finding it still in slot 0 shows that a refused item
        // stays in the hand.
        assertTrue(after(out, "> inv").contains("slot 0: 1 minecraft:wither_rose"), out);
        assertFalse(out.contains("result: SUCCESS"), out);
    }

    @Test
    void wheatGrowsThroughItsStagesOnRandomTicks() {
        // 10000 ticks is about 416 cycles of 24 ticks, well past wheat's last age of 7.
        String out = withWheat(List.of(), "tick 10000", "show 0 0 0");
        assertTrue(after(out, "> show").contains("plant:{Name:\"minecraft:wheat\",Properties:{age:\"7\"}},"), out);
        assertTrue(after(out, "> show").contains("growth:24,"), out);
    }

    @Test
    void ripeWheatIsHarvestedIntoTheOutputsAndReplanted() {
        String out = withWheat(List.of(), "tick 10000", "hold air", "use 0 0 0", "show 0 0 0");
        String shown = after(out, "> show");
        // With replanting on, the harvest gives one wheat and two seeds and the wheat is reset to
        // age 0.
        assertTrue(shown.contains("age:\"0\""), shown);
        assertTrue(shown.contains("{Slot:0,count:1,id:\"minecraft:wheat\"}"), shown);
        assertTrue(shown.contains("{Slot:1,count:2,id:\"minecraft:wheat_seeds\"}"), shown);

        out = withWheat(List.of("config matureCropsReplant false"), "tick 10000", "hold air", "use 0 0 0", "show 0 0 0");
        shown = after(out, "> show");
        assertFalse(shown.contains("plant:"), shown);
        // With replanting off, no plant is left and three seeds come out, one more than above,
        // since none is kept back for replanting.
        assertTrue(shown.contains("count:3,id:\"minecraft:wheat_seeds\""), shown);
    }

    @Test
    void boneMealGrowsThePlantUnlessTheConfigForbidsIt() {
        String out = withWheat(List.of(), "hold bone_meal 2", "use 0 0 0", "show 0 0 0", "inv");
        // One bone meal raises the wheat from age 0 to 1 and uses up one item.
        assertTrue(after(out, "> show").contains("age:\"1\""), out);
        assertTrue(after(out, "> inv").contains("1 minecraft:bone_meal"), out);

        // When the config forbids bone meal, both the meal and the age stay as they were.
        out = withWheat(List.of("config allowBonemeal false"), "hold bone_meal 2", "use 0 0 0", "show 0 0 0", "inv");
        assertTrue(after(out, "> show").contains("age:\"0\""), out);
        assertTrue(after(out, "> inv").contains("2 minecraft:bone_meal"), out);
    }

    @Test
    void aGrownPlantSpreadsToAnEmptyPotNearbyAtTheMorningMark() {
        // The second pot is placed after the torchflower has grown; it must still be empty after
        // 1000 ticks and hold the plant one tick later.
        String out = withPot(List.of("config typicalMaturityTicks 0"),
                "hold torchflower", "use 0 0 0",
                "hold loamnvessel:planter_pot", "place 2 0 0 loamnvessel:planter_pot north",
                "tick 1000", "show 2 0 0", "tick 1", "show 2 0 0");
        // The slice from the first show at x 2 up to the final tick must not mention the
        // torchflower.
        assertFalse(out.substring(out.indexOf("> show 2 0 0"), out.lastIndexOf("> tick 1")).contains("torchflower"), out);
        assertTrue(after(out, "> show 2 0 0").contains("plant:{Name:\"minecraft:torchflower\"}"), out);
    }

    @Test
    void aGrownPumpkinStemGrowsItsFruitWhichIsHarvested() {
        String out = withPot(List.of("config growthCyclesPerDay 1000"),
                "hold iron_hoe", "use 0 0 0", "hold pumpkin_seeds", "use 0 0 0",
                "tick 10000", "show 0 0 0", "hold air", "use 0 0 0", "show 0 0 0");
        // This slice runs from the first show up to the last one, so it is read before the pumpkin
        // is picked.
        String ripe = out.substring(out.indexOf("> show"), out.lastIndexOf("> show"));
        assertTrue(ripe.contains("age:\"7\""), ripe);
        assertTrue(ripe.contains("gourd:1.0f"), ripe);
        String picked = after(out, "> show");
        assertTrue(picked.contains("id:\"minecraft:pumpkin\""), picked);
        assertTrue(picked.contains("gourd:-1.0f"), picked);
    }

    @Test
    void aHopperInThePotMovesTheOutputsIntoTheContainerBelow() {
        // A hopper block sits below the pot, a hopper item is shift-clicked into the pot's menu,
        // and 40 ticks after the harvest the outputs are checked.
        String out = withWheat(List.of(), "place 0 -1 0 minecraft:hopper",
                "hold hopper", "use 0 0 0 n 0.2", "click 40 shift", "close",
                "tick 10000", "hold air", "use 0 0 0", "tick 40", "show 0 -1 0", "show 0 0 0");
        assertTrue(after(out, "> show 0 -1 0").contains("Items:[{Slot:0b,count:1,id:\"minecraft:wheat\"}"), out);
        // Once the wheat has left the outputs, the pot's comparator reading must be 0.
        assertTrue(after(out, "> show 0 0 0").contains("comparator: 0"), out);
    }

    @Test
    void anInvalidSubstrateIsEjectedOnTheNextRandomTick() {
        // A name tag is set as the substrate through the item component, and it must be dropped
        // and gone from the pot's data.
        String out = Launcher.run(dir, "load",
                "hold loamnvessel:planter_pot[loamnvessel:pot_substrate={id:\"minecraft:name_tag\",count:1}]",
                "place 0 0 0 loamnvessel:planter_pot north", "tick 10000", "show 0 0 0");
        assertTrue(out.contains("dropped: 1 minecraft:name_tag"), out);
        assertFalse(after(out, "> show").contains("name_tag"), out);
    }

    @Test
    void aPlantWithAPotLightEntryLightsThePot() {
        String out = withPot(List.of(), "hold torchflower", "use 0 0 0", "tick 10000", "show 0 0 0");
        assertTrue(after(out, "> show").contains("light=10"), out);
    }

    @Test
    void theGrowthIndexIsBuiltAtStartReachesTheClientAndIsClearedOnLogout() {
        // jei runs both before and after logout, and the growth_index payload is read from its
        // last appearance in the output.
        String out = Launcher.run(dir, "mods jei", "load", "jei", "logout", "jei");
        assertTrue(out.matches("(?s).*Growth index: \\d+ plants.*"), out);
        String sent = after(out, "payload loamnvessel:growth_index");
        assertTrue(sent.contains("plantItems=[minecraft:wheat_seeds], substrates=[minecraft:farmland]"), sent);
        String shown = out.substring(out.indexOf("> jei"), out.indexOf("> logout"));
        assertTrue(shown.contains("1 minecraft:pumpkin_seeds"), shown);
        // After logout, the last jei output must show a 'Bare hands' count of 0.
        assertTrue(after(out, "> jei").contains("\"Bare hands\": 0 ("), out);
    }
}
