// Stand-in for Minecraft's LevelRenderer: the world's renderer; counts full rebuilds (nothing is cached: every render draws afresh).
package net.minecraft.client.renderer;

public class LevelRenderer {
    private int rebuilds;

    /** Rebuilds every chunk mesh. */
    public void allChanged() { rebuilds++; }

    /** Host: how many full rebuilds were asked for. */
    public int rebuilds() { return rebuilds; }
}
