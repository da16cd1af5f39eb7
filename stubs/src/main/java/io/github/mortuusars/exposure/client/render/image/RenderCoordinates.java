// Stand-in for Exposure's RenderCoordinates: the rectangle (x0, y0 to x1, y1) a picture is drawn into.
package io.github.mortuusars.exposure.client.render.image;

public record RenderCoordinates(float x0, float y0, float x1, float y1) {
}
