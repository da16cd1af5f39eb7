// Stand-in for Exposure's ExposureIdentifier: names the exposure (the picture) a frame shows; empty until developed.
package io.github.mortuusars.exposure.world.level.storage;

import com.mojang.serialization.Codec;

public record ExposureIdentifier(String id) {
    public static final ExposureIdentifier EMPTY = new ExposureIdentifier("");
    public static final Codec<ExposureIdentifier> CODEC = Codec.STRING.xmap(ExposureIdentifier::new, ExposureIdentifier::id);

    public boolean isEmpty() { return id.isEmpty(); }
}
