// Stand-in for Sophisticated Core's Dimension: a width and height on the screen.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Dimension(int width, int height) {
}
