// Stand-in for Minecraft's ShortTag.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    /**
     * Always makes a new instance in this stub; Minecraft hands out cached instances for small
     * values.
     */
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "s"; }
}
