// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    /**
     * Allocates each time, where the game reuses a shared ZERO tag for 0.
     */
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "f"; }
}
