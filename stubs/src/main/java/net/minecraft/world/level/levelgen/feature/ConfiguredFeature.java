// Stand-in for Minecraft's ConfiguredFeature: a feature's configuration (F, the feature, is not stood in for); the features
// it places are itself (no nested features here).
package net.minecraft.world.level.levelgen.feature;

import java.util.stream.Stream;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F>(FC config) {
    public Stream<ConfiguredFeature<?, ?>> getFeatures() { return Stream.of(this); }
}
