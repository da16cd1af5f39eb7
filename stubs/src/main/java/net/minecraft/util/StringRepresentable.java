// Stand-in for Minecraft's StringRepresentable: a value with a name used in saved data (block state property values).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
