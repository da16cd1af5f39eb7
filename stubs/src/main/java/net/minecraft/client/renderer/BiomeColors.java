// Stand-in for Minecraft's BiomeColors: grass colour at a position (one plains-like biome everywhere here).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GrassColor;

public class BiomeColors {
    public static int getAverageGrassColor(BlockGetter level, BlockPos pos) {
        return GrassColor.get(0.8, 0.4);
    }
}
