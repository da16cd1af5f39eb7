package com.elvedex.loamnvessel.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Material of a pot.
 * <p>
 * Each material has a {@linkplain #sourceState() source state} that supplies
 * the visual identity of the pot.
 */
public record PotMaterial(BlockState sourceState) {

    /** The default material: clay. */
    public static final PotMaterial DEFAULT =
            new PotMaterial(Blocks.CLAY.defaultBlockState());

    /**
     * source_state is required. Data without it fails to decode rather than falling back to
     * DEFAULT.
     */
    public static final Codec<PotMaterial> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockState.CODEC.fieldOf("source_state").forGetter(PotMaterial::sourceState)
    ).apply(i, PotMaterial::new));

    /**
     * Uses the same block-state codec, with registry access, so the network and saved forms agree.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PotMaterial> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.fromCodecWithRegistries(BlockState.CODEC),
                    PotMaterial::sourceState,
                    PotMaterial::new);
}
