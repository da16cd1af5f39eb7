// Stand-in for Exposure's Image: a picture's pixels, here only its size.
package io.github.mortuusars.exposure.client.image;

public record Image(int width, int height) {
}
