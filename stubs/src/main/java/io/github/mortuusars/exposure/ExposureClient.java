// Stand-in for Exposure's ExposureClient: the client's store of pictures and the renderer that draws them.
package io.github.mortuusars.exposure;

import io.github.mortuusars.exposure.client.RenderedExposures;
import io.github.mortuusars.exposure.client.render.image.ImageRenderer;

public final class ExposureClient {
    private static final RenderedExposures RENDERED_EXPOSURES = new RenderedExposures();
    private static final ImageRenderer IMAGE_RENDERER = new ImageRenderer();

    private ExposureClient() {}

    public static RenderedExposures renderedExposures() { return RENDERED_EXPOSURES; }

    public static ImageRenderer imageRenderer() { return IMAGE_RENDERER; }
}
