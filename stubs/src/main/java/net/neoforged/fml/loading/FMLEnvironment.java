// Stand-in for FML's FMLEnvironment: the physical side the game runs as (set by the host before mods load).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
