// Stand-in for Minecraft's Biome: its generation settings. PLAINS stands in for the worldgen data's plains (the stand-in world's
// only biome), its vegetation a patch of short grass.
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Biome {
    public static final Holder<Biome> PLAINS = Holder.direct(new Biome(new BiomeGenerationSettings(List.of(HolderSet.direct(
            Holder.direct(new PlacedFeature(Holder.direct(new ConfiguredFeature<>(new SimpleBlockConfiguration(
                    BlockStateProvider.simple(Blocks.SHORT_GRASS)))))))))));

    private final BiomeGenerationSettings generationSettings;

    public Biome(BiomeGenerationSettings generationSettings) { this.generationSettings = generationSettings; }

    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }
}
