/*
 * Checks what the pot's drawing emits by running render and renderitem actions through
 * Launcher.run. Each frame prints one line per layer: a render type, a texture and a vertex count,
 * followed by x, y and z bounds when bounds is asked for. pot builds the actions that hold a pot
 * item with a chosen body material and place it. run puts load first, and drawn cuts one frame out
 * of the transcript by its heading. Position checks read those bounds through xMiddle.
 */
package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** Issue 6: drawing the pot, its dress, its plant and its item, as the launcher's render actions print it. */
class RenderTest {
    @TempDir
    Path dir;

    /** A pot of {@code material} placed at x 0 (z 0) by a player looking north. */
    private static List<String> pot(String block, String material, int x) {
        // The material goes into the item's pot_material component, and the body texture follows
        // it. Callers step x by two, so pots never touch.
        return List.of("hold loamnvessel:" + block + "[loamnvessel:pot_material={source_state:{Name:\"minecraft:" + material + "\"}}]",
                "place " + x + " 0 0 loamnvessel:" + block + " north");
    }

    private String run(List<String> setup, String... actions) {
        // load must come first, then the placing setup, then the actions under test.
        List<String> all = new ArrayList<>(List.of("load"));
        all.addAll(setup);
        all.addAll(List.of(actions));
        return Launcher.run(dir, all.toArray(String[]::new));
    }

    /** What one {@code render} (or {@code renderitem} context) printed: from its head up to the next action. */
    private static String drawn(String out, String head) {
        int start = out.indexOf(head);
        // The frame ends at the next echoed action, found as a newline followed by '>'. When the
        // render is the last action there is none, indexOf returns -1, and the frame runs to the
        // end of out.
        int end = out.indexOf("\n>", start);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    @Test
    void eachShapeDrawsItsBodyAndAnEmptyPotNoPlant() {
        List<String> setup = new ArrayList<>(pot("planter_pot", "clay", 0));
        setup.addAll(pot("tabletop_planter_pot", "bricks", 2));
        setup.addAll(pot("planter_pot_square", "stone", 4));
        setup.addAll(pot("tabletop_planter_pot_square", "mud", 6));
        String out = run(setup, "render 0 0 0", "render 2 0 0", "render 4 0 0", "render 6 0 0");
        String[] bodies = {"clay", "bricks", "stone", "mud"};
        for (int i = 0; i < 4; i++) {
            // Pot i sits at x 2i, so for i = 2 the frame headed "drawn at 4, 0, 0:" is read and
            // must use the stone texture.
            String frame = drawn(out, "drawn at " + 2 * i + ", 0, 0:");
            assertTrue(frame.contains("solid minecraft:block/" + bodies[i] + ": "), frame);
            // Each pot shows a dirt layer and no entity_ render type while nothing is planted.
            assertTrue(frame.contains("solid minecraft:block/dirt: "), frame);
            assertFalse(frame.contains("entity_"), frame);
        }
    }

    @Test
    void aDressedPotDrawsSherdMapBlockInlayTrimHopperAndLabel() {
        // The map's data reaches the client when a random tick of the pot sends it.
        String out = run(pot("planter_pot", "clay", 0),
                "hold map", "use 3 0 0", "use 0 0 0 w 0.4",
                "hold angler_pottery_sherd", "use 0 0 0 n 0.3",
                "hold bricks", "use 0 0 0 e 0.3",
                "hold iron_ingot", "use 0 0 0 s 0.3",
                "hold name_tag[custom_name=\"Herbs\"]", "use 0 0 0",
                "hold hopper", "use 0 0 0 w 0.1", "click 40 shift", "close",
                "tick 3000", "render 0 0 0");
        // Bare ids such as map and bricks are used without the minecraft namespace. The 4 after
        // the map and brick textures is a vertex count, one quad. The label is drawn as text with
        // an oak-plank block of 24 vertices, six quads.
        String frame = drawn(out, "drawn at 0, 0, 0:");
        assertTrue(frame.contains("entity_cutout loamnvessel:dynamic/sherd/minecraft/entity/decorated_pot/angler_pottery_pattern_"), frame);
        assertTrue(frame.contains("text minecraft:map/0: 4"), frame);
        assertTrue(frame.contains("solid minecraft:block/bricks: 4"), frame);
        assertTrue(frame.contains("solid minecraft:block/iron_block: "), frame);
        assertTrue(frame.contains("solid minecraft:block/hopper: "), frame);
        assertTrue(frame.contains("entity_solid minecraft:block/oak_planks: 24") && frame.contains("text \"Herbs\""), frame);
    }

    @Test
    void aGrowingCropIsDrawnAtItsStage() {
        String out = run(pot("planter_pot", "clay", 0), "hold iron_hoe", "use 0 0 0", "hold wheat_seeds", "use 0 0 0",
                "render 0 0 0", "hold bone_meal", "use 0 0 0", "show 0 0 0", "render 0 0 0");
        // The first frame, drawn before the bone meal, shows stage 0.
        assertTrue(drawn(out, "drawn at 0, 0, 0:").contains("minecraft:block/wheat_stage0: 24"), out);
        // The age is read from the crop's block state as show prints it. Bone meal must have
        // raised it above 0, and the last frame must use that same stage: age 3, for example,
        // means wheat_stage3.
        Matcher age = Pattern.compile("Name:\"minecraft:wheat\",Properties:\\{age:\"(\\d)\"").matcher(out);
        assertTrue(age.find() && !age.group(1).equals("0"), out);
        String grown = out.substring(out.lastIndexOf("drawn at 0, 0, 0:"));
        assertTrue(grown.contains("minecraft:block/wheat_stage" + age.group(1) + ": 24"), grown);
        assertTrue(grown.contains("text \"Wheat Crops\""), grown);
    }

    @Test
    void aDoubleTallPlantDrawsBothHalves() {
        String frame = drawn(run(pot("planter_pot", "clay", 0), "hold rose_bush", "use 0 0 0", "render 0 0 0"),
                "drawn at 0, 0, 0:");
        // Each half is its own 24-vertex layer with its own texture.
        assertTrue(frame.contains("minecraft:block/rose_bush_bottom: 24"), frame);
        assertTrue(frame.contains("minecraft:block/rose_bush_top: 24"), frame);
    }

    @Test
    void aGourdStemDrawsItsFruit() {
        String frame = drawn(run(pot("planter_pot", "clay", 0), "hold iron_hoe", "use 0 0 0", "hold pumpkin_seeds",
                "use 0 0 0", "tick 12000", "render 0 0 0"), "drawn at 0, 0, 0:");
        // The 12000 ticks give the stem time to attach. The fruit is drawn as a solid block in the
        // same frame.
        assertTrue(frame.contains("minecraft:block/attached_pumpkin_stem: 24"), frame);
        assertTrue(frame.contains("entity_solid minecraft:block/pumpkin: 24"), frame);
    }

    /** The middle of the x span that {@code render ... bounds} prints for {@code texture} in {@code frame}. */
    private static float xMiddle(String frame, String texture) {
        // A bounds line reads "texture: count in x a..b y ...", and the regex takes a and b. For
        // example, 0.25..0.75 gives a middle of 0.5.
        Matcher span = Pattern.compile(Pattern.quote(texture) + ": \\d+ in x (\\S+)\\.\\.(\\S+) y").matcher(frame);
        assertTrue(span.find(), frame);
        return (Float.parseFloat(span.group(1)) + Float.parseFloat(span.group(2))) / 2f;
    }

    @Test
    void thePotItemDrawsInTheInventoryAndInHandWithItsDecorations() {
        String out = run(List.of(), "renderitem loamnvessel:planter_pot[loamnvessel:pot_material={source_state:{Name:\"minecraft:bricks\"}},"
                + "loamnvessel:pot_decorations={trim:{state:{Name:\"minecraft:gold_block\"},ingredient:\"minecraft:gold_ingot\"},"
                + "inlays:{north:{id:\"minecraft:stone\",count:1},south:{id:\"minecraft:angler_pottery_sherd\",count:1}}}] bounds");
        // Both contexts must draw the bricks body, the gold trim, and the stone inlay as a single
        // 4-vertex quad.
        for (String context : List.of("drawn in gui:", "drawn in first_person_right_hand:")) {
            String frame = drawn(out, context);
            assertTrue(frame.contains("solid minecraft:block/bricks: "), frame);
            assertTrue(frame.contains("solid minecraft:block/gold_block: "), frame);
            assertTrue(frame.contains("solid minecraft:block/stone: 4"), frame);
            // In the hand the body is gripped by its handle; the sherd and the trim bands move with it.
            float body = xMiddle(frame, "minecraft:block/bricks");
            // The sherd and the trim must share the body's x middle within 0.01 in each context.
            assertEquals(body, xMiddle(frame, "angler_pottery_pattern_ff0000"), 0.01f, frame);
            assertEquals(body, xMiddle(frame, "minecraft:block/gold_block"), 0.01f, frame);
        }
    }

    // ---- rules the drawing rests on ---------------------------------------

    @Test
    void tabletopPotsDrawAMaterialInlayAsTwoMirroredHalves() {
        List<String> setup = new ArrayList<>(pot("planter_pot", "clay", 0));
        setup.addAll(pot("tabletop_planter_pot", "clay", 2));
        String out = run(setup, "hold bricks 2", "use 0 0 0 e 0.3", "use 2 0 0 e 0.2", "render 0 0 0", "render 2 0 0");
        // One brick inlay is a 4-vertex quad on the full-size pot and 8 vertices on the tabletop
        // pot. Holding two bricks gives one to each pot.
        assertTrue(drawn(out, "drawn at 0, 0, 0:").contains("solid minecraft:block/bricks: 4"), out);
        assertTrue(drawn(out, "drawn at 2, 0, 0:").contains("solid minecraft:block/bricks: 8"), out);
    }
}
