// Stand-in for Minecraft's DimensionType: only whether the dimension is natural (the overworld is).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean natural) {
    public static final DimensionType OVERWORLD = new DimensionType(true);
}
