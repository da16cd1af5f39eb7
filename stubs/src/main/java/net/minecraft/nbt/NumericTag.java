// Stand-in for Minecraft's NumericTag: the number tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default long getAsLong() { return getAsNumber().longValue(); }
    default int getAsInt() { return getAsNumber().intValue(); }
    default short getAsShort() { return getAsNumber().shortValue(); }
    default byte getAsByte() { return getAsNumber().byteValue(); }
    default double getAsDouble() { return getAsNumber().doubleValue(); }
    default float getAsFloat() { return getAsNumber().floatValue(); }
}
