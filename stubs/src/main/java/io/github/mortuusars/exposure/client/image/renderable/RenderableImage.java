// Stand-in for Exposure's RenderableImage: the picture of an exposure, drawn from its own texture. No picture data is
// kept here: every exposure is a square picture of Exposure's usual size.
package io.github.mortuusars.exposure.client.image.renderable;

import io.github.mortuusars.exposure.client.image.Image;
import io.github.mortuusars.exposure.world.level.storage.ExposureIdentifier;
import net.minecraft.resources.ResourceLocation;

public record RenderableImage(ExposureIdentifier identifier) {
    public boolean isEmpty() { return identifier.isEmpty(); }

    public Image getImage() { return isEmpty() ? new Image(0, 0) : new Image(320, 320); }

    public ResourceLocation texture() { return ResourceLocation.fromNamespaceAndPath("exposure", "exposures/" + identifier.id()); }
}
