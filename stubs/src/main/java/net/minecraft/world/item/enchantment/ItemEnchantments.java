// Stand-in for Minecraft's ItemEnchantments: the enchantments on a stack (by registry id) and their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** {"minecraft:silk_touch": 1, ...} */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(ResourceLocation.CODEC, Codec.intRange(1, 255))
            .xmap(ItemEnchantments::new, e -> e.levels);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemEnchantments> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final Map<ResourceLocation, Integer> levels;

    private ItemEnchantments(Map<ResourceLocation, Integer> levels) { this.levels = Map.copyOf(levels); }

    /**
     * An enchantment with no registry key throws here, while the game keys by holder and getLevel
     * gives 0 for it.
     */
    private static ResourceLocation id(Holder<Enchantment> enchantment) {
        return enchantment.unwrapKey().orElseThrow(() -> new IllegalArgumentException("Unregistered enchantment")).location();
    }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(id(enchantment), 0); }

    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<ResourceLocation, Integer> next = new LinkedHashMap<>(levels);
        if (level <= 0) next.remove(id(enchantment)); else next.put(id(enchantment), level);
        return new ItemEnchantments(next);
    }

    public boolean isEmpty() { return levels.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }
}
