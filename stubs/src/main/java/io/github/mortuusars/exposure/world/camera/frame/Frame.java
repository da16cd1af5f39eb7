// Stand-in for Exposure's Frame: what a photograph shows, by its exposure identifier.
package io.github.mortuusars.exposure.world.camera.frame;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.github.mortuusars.exposure.world.level.storage.ExposureIdentifier;

public record Frame(ExposureIdentifier identifier) {
    public static final Frame EMPTY = new Frame(ExposureIdentifier.EMPTY);
    public static final Codec<Frame> CODEC = RecordCodecBuilder.create(i -> i.group(
            ExposureIdentifier.CODEC.optionalFieldOf("identifier", ExposureIdentifier.EMPTY).forGetter(Frame::identifier)
    ).apply(i, Frame::new));
}
