// Stand-in for Spinning's ChatelaineData: the four blocks a chatelaine carries (its spinning:chatelaine component) and
// Spinning's own default set; register() is what Spinning registers when present (`mods spinning`).
package com.elvedex.spinning.cloth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public record ChatelaineData(Block chain, Block thimble, Block needleCase, Block shears) {
    public static final ChatelaineData DEFAULT = new ChatelaineData(block(), block(), block(), block());

    private static final Codec<ChatelaineData> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("chain").forGetter(ChatelaineData::chain),
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("thimble").forGetter(ChatelaineData::thimble),
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("needle_case").forGetter(ChatelaineData::needleCase),
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("shears").forGetter(ChatelaineData::shears)
    ).apply(i, ChatelaineData::new));

    private static Block block() {
        return new Block(BlockBehaviour.Properties.of().noOcclusion());
    }

    /** Host: the default set's blocks, the chatelaine item and its component. */
    public static void register() {
        String[] names = {"chatelaine_chain", "thimble", "needle_case", "chatelaine_shears"};
        Block[] blocks = {DEFAULT.chain, DEFAULT.thimble, DEFAULT.needleCase, DEFAULT.shears};
        for (int i = 0; i < 4; i++) Registry.register(BuiltInRegistries.BLOCK, id(names[i]), blocks[i]);
        Registry.register(BuiltInRegistries.ITEM, id("chatelaine"), new Item(new Item.Properties().stacksTo(1)));
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id("chatelaine"), DataComponentType.<ChatelaineData>builder()
                .persistent(CODEC).networkSynchronized(ByteBufCodecs.fromCodec(CODEC)).build());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("spinning", path);
    }
}
