// Stand-in for Exposure's Color: a tint as ARGB.
package io.github.mortuusars.exposure.util.color;

public record Color(int argb) {
    public static final Color WHITE = new Color(0xFFFFFFFF);
}
