// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame (frames fall on whole ticks here).
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return 0f; }
}
