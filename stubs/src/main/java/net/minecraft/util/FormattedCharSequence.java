// Stand-in for Minecraft's FormattedCharSequence: a text laid out for drawing (here, its characters).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Host: the characters, in drawing order. */
    String getString();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
