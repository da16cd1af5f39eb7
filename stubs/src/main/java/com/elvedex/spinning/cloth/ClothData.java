// Stand-in for Spinning's ClothData: a cloth's material (the cloth component's value); register() is what Spinning
// registers when present (`mods spinning`): the cloth item and its spinning:cloth component.
package com.elvedex.spinning.cloth;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record ClothData(ResourceLocation material) {
    private static final Codec<ClothData> CODEC = ResourceLocation.CODEC.xmap(ClothData::new, ClothData::material);

    /** Host: the cloth item and its component. */
    public static void register() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("spinning", "cloth");
        Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id, DataComponentType.<ClothData>builder()
                .persistent(CODEC).build());
    }
}
