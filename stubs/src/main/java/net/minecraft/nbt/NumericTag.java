// Stand-in for Minecraft's NumericTag: the number tags.
package net.minecraft.nbt;

/**
 * Has no getAsByte or getAsShort, unlike the game's numeric tag.
 */
public interface NumericTag extends Tag {
    Number getAsNumber();

    default long getAsLong() { return getAsNumber().longValue(); }
    default int getAsInt() { return getAsNumber().intValue(); }
    default double getAsDouble() { return getAsNumber().doubleValue(); }
    default float getAsFloat() { return getAsNumber().floatValue(); }
}
