package com.elvedex.loamnvessel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 10's jobs: the mixins the launcher applies, each played through the launcher. */
class MixinTest {

    @TempDir
    Path dir;

    /** The text after the last occurrence of {@code marker}. */
    private static String after(String out, String marker) {
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void aFoxSeesThePottedBushAndPicksItsBerries() {
        String out = Launcher.run(dir, "load", "place 0 0 0 loamnvessel:planter_pot",
                "hold minecraft:sweet_berries", "use 0 0 0",
                "hold minecraft:bone_meal 4", "use 0 0 0", "use 0 0 0", "use 0 0 0", "use 0 0 0",
                "spawn minecraft:fox 4 0 0", "tick 400", "show 0 0 0");
        // The fox's goal took the pot for a ripe bush and picked it: one berry in its mouth, the rest dropped.
        assertTrue(after(out, "> tick").matches("(?s).*dropped: [12] minecraft:sweet_berries.*"), out);
        String shown = after(out, "> show");
        // The pick changed the pot's plant; a read outside mob AI still sees the pot.
        assertTrue(shown.contains("plant:{Name:\"minecraft:sweet_berry_bush\",Properties:{age:\"1\"}}"), shown);
        assertTrue(shown.contains("block: Block{loamnvessel:planter_pot}"), shown);
    }

    @Test
    void aDevelopedPhotographBecomesAnInlayAndAnUndevelopedOneIsRefused() {
        String out = Launcher.run(dir, "mods exposure", "load", "hold loamnvessel:planter_pot",
                "place 0 0 0 loamnvessel:planter_pot", "hold exposure:photograph[exposure:photo_frame={identifier:\"sunset\"}]",
                "use 0 0 0 n 0.5", "hold exposure:photograph", "use 0 0 0 e 0.5", "close", "inv", "show 0 0 0", "render 0 0 0");
        assertTrue(after(out, "> render").contains("text exposure:exposures/sunset: 4"), out);
        assertTrue(out.contains("inlays:{north:{components:{\"exposure:photo_frame\":{identifier:\"sunset\"}},count:1,"
                + "id:\"exposure:photograph\"}}"), out);
        assertTrue(after(out, "> inv").contains("slot 0: 1 exposure:photograph\n"), out);
    }

    @Test
    void aBookPagesPacketKeepsThePagesItWasBuiltFrom() {
        // Twice in one JVM: Mixin is set up once, and the second session's fresh classes get the mixins too.
        for (int session = 0; session < 2; session++) {
            String out = Launcher.run(dir, "mods hexerei", "load", "bookpages herbs=Sage roots=Mandrake");
            assertTrue(out.contains("packet pages: {herbs={text=Sage}, roots={text=Mandrake}}"), out);
        }
    }

    @Test
    void onlyMobAiIsShownThePlant() {
        // An empty pot shows mob AI nothing; a player's break of a planted pot is not mob AI, so the pot itself goes.
        String out = Launcher.run(dir, "load", "place 0 0 0 loamnvessel:planter_pot",
                "spawn minecraft:fox 4 0 0", "tick 400",
                "hold minecraft:sweet_berries", "use 0 0 0", "break 0 0 0", "show 0 0 0");
        assertFalse(after(out, "> tick").split("> hold")[0].contains("dropped"), out);
        assertTrue(after(out, "> show").contains("block: Block{minecraft:air}"), out);
    }
}
