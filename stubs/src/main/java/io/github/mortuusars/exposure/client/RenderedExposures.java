// Stand-in for Exposure's RenderedExposures: the picture a frame shows, ready to draw; empty for a frame not developed.
package io.github.mortuusars.exposure.client;

import io.github.mortuusars.exposure.client.image.renderable.RenderableImage;
import io.github.mortuusars.exposure.world.camera.frame.Frame;

public class RenderedExposures {
    public RenderableImage getOrCreate(Frame frame) { return new RenderableImage(frame.identifier()); }
}
