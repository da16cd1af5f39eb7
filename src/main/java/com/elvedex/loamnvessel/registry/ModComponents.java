/*
 * Registers the data component types that the pot items and the pack pot carry. Each type pairs a
 * persistent codec, used when stacks are saved, with a stream codec, used when stacks are sent to
 * clients, so every value survives both disk and network. Items and ModCreativeTabs set these
 * through the holders' get, which only works after registration.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.item.InlayTint;
import com.elvedex.loamnvessel.item.PotDecorations;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data components carried by the pot items: material, decorations, substrate and inlay tint,
 * plus the planted state stowed on the pack pot.
 */
public class ModComponents {

    /**
     * One register holds all seven component types, and none of them exists until register
     * attaches it to the mod bus.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "loamnvessel");

    /**
     * The material holds a block state, which ModCreativeTabs fills from a block's default state,
     * such as clay's. The substrate entry below uses the optional item codecs so that
     * ItemStack.EMPTY can be encoded, which the plain item codecs refuse. The growth entry uses
     * Codec.INT, which sets no range, and VAR_INT, which writes small numbers in fewer bytes. The
     * plant entry is sent over the network by its numeric id in Block.BLOCK_STATE_REGISTRY rather
     * than by property list, while saves keep the full state.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PotMaterial>> POT_MATERIAL =
            COMPONENTS.register("pot_material", () -> DataComponentType.<PotMaterial>builder()
                    .persistent(PotMaterial.CODEC)
                    .networkSynchronized(PotMaterial.STREAM_CODEC)
                    .build());

    /** The pot's decorations. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PotDecorations>> POT_DECORATIONS =
            COMPONENTS.register("pot_decorations", () -> DataComponentType.<PotDecorations>builder()
                    .persistent(PotDecorations.CODEC)
                    .networkSynchronized(PotDecorations.STREAM_CODEC)
                    .build());

    /** The substrate item in the pot; may be {@code ItemStack.EMPTY}. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemStack>> POT_SUBSTRATE =
            COMPONENTS.register("pot_substrate", () -> DataComponentType.<ItemStack>builder()
                    .persistent(ItemStack.OPTIONAL_CODEC)
                    .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC)
                    .build());

    /** Tint for the pot's inlay. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<InlayTint>> INLAY_TINT =
            COMPONENTS.register("inlay_tint", () -> DataComponentType.<InlayTint>builder()
                    .persistent(InlayTint.CODEC)
                    .networkSynchronized(InlayTint.STREAM_CODEC)
                    .build());

    // ---- Packed Pot --------------------------------------------------------------------------------
    // The pack pot stores its planted state in components so it travels with the item.

    /** The pack pot's stored contents. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> PACK_POT_CONTENTS =
            COMPONENTS.register("pack_pot_contents", () -> DataComponentType.<ItemContainerContents>builder()
                    .persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                    .build());

    /** Growth stage of the planted plant. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PACK_POT_GROWTH =
            COMPONENTS.register("pack_pot_growth", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** The planted plant's full blockstate. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockState>> PACK_POT_PLANT =
            COMPONENTS.register("pack_pot_plant", () -> DataComponentType.<BlockState>builder()
                    .persistent(BlockState.CODEC)
                    .networkSynchronized(ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY))
                    .build());

    /**
     * Call this once on the mod event bus during mod construction; until then every get on these
     * holders throws.
     */
    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
    }
}
