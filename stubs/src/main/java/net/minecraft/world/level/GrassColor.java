// Stand-in for Minecraft's GrassColor: the grass colour for a temperature and downfall (the colour map's corners blended).
package net.minecraft.world.level;

public final class GrassColor {
    private GrassColor() {}

    public static int get(double temperature, double downfall) {
        // The colour map is a triangle: hot and wet is lush, cold or dry is brown-yellow.
        double t = Math.max(0, Math.min(1, temperature)), w = Math.max(0, Math.min(1, downfall)) * t;
        int r = (int) (0xBF - 0x4A * w), g = (int) (0xB7 - 0x00 * w + 0x06 * t), b = (int) (0x55 - 0x10 * w);
        return r << 16 | g << 8 | b;
    }
}
