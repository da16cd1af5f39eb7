// Stand-in for Minecraft's RandomSource: the game's random number source (seedable).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * This wraps java.util.Random; the game returns its own LegacyRandomSource and offers more
     * methods, such as nextGaussian.
     */
    static RandomSource create() {
        return new Simple(new Random());
    }

    static RandomSource create(long seed) {
        return new Simple(new Random(seed));
    }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    void setSeed(long seed);

    /** A RandomSource over java.util.Random. */
    record Simple(Random random) implements RandomSource {
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
    }
}
