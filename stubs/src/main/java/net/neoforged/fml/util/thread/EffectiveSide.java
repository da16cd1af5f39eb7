// Stand-in for FML's EffectiveSide: the logical side the current code runs on (set by the host as it switches sides).
package net.neoforged.fml.util.thread;

import net.neoforged.fml.LogicalSide;

public final class EffectiveSide {
    private static volatile LogicalSide side = LogicalSide.SERVER;

    private EffectiveSide() {}

    public static LogicalSide get() {
        return side;
    }

    /** Host: the side code runs on from now (server by default). */
    public static void set(LogicalSide current) {
        side = current;
    }
}
