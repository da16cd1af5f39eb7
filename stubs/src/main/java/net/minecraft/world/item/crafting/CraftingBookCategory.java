// Stand-in for Minecraft's CraftingBookCategory.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum CraftingBookCategory {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.flatXmap(name -> {
        for (CraftingBookCategory c : values()) if (c.name.equals(name)) return DataResult.success(c);
        return DataResult.error(() -> "Unknown crafting book category: " + name);
    }, c -> DataResult.success(c.name));
    /**
     * An id outside 0 to 3 throws here, while the game's lookup by id falls back to BUILDING.
     */
    public static final StreamCodec<ByteBuf, CraftingBookCategory> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[i], CraftingBookCategory::ordinal);

    private final String name;

    CraftingBookCategory(String name) { this.name = name; }

    public String getSerializedName() { return name; }
}
