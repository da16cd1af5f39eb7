// Stand-in for Minecraft's BlockColumnConfiguration: a feature placing a column of layers, each from a state provider.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record BlockColumnConfiguration(List<Layer> layers) implements FeatureConfiguration {
    public record Layer(BlockStateProvider state) {
    }
}
