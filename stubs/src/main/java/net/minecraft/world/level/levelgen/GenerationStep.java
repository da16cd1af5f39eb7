// Stand-in for Minecraft's GenerationStep: the decoration steps (only the one read here).
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration {
        VEGETAL_DECORATION
    }
}
