// Stand-in for Minecraft's TrimMaterial: an armour trim material (a data-driven registry entry): its ingredient and name.
package net.minecraft.world.item.armortrim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.Item;

/**
 * Vanilla also keeps a map of per-armour-material asset overrides, read from an optional
 * override_armor_materials field; this stub has neither.
 */
public record TrimMaterial(String assetName, Holder<Item> ingredient, float itemModelIndex, Component description) {
    public static final Codec<TrimMaterial> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("asset_name").forGetter(TrimMaterial::assetName),
            BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("ingredient").forGetter(TrimMaterial::ingredient),
            Codec.FLOAT.fieldOf("item_model_index").forGetter(TrimMaterial::itemModelIndex),
            ComponentSerialization.CODEC.fieldOf("description").forGetter(TrimMaterial::description)
    ).apply(i, TrimMaterial::new));
}
