/*
 * Defines a pot's decoration data: an optional trim, made of a block state plus the item used to
 * apply it, and four optional inlay stacks, one per horizontal direction. Each record pairs a
 * Codec for structured data with a StreamCodec for network buffers, and the outer codecs are built
 * from the inner ones. Emptiness checks cascade from the outer record down into the inlays.
 */
package com.elvedex.loamnvessel.item;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Structured decoration record of a pot: an optional {@code trim} and an {@code inlays} group of
 * four optional directional stacks.
 */
public record PotDecorations(Optional<Trim> trim, Inlays inlays) {

    public record Trim(BlockState state, Item ingredient) {

        public static final Codec<Trim> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockState.CODEC.fieldOf("state").forGetter(Trim::state),
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("ingredient").forGetter(Trim::ingredient)
        ).apply(i, Trim::new));

        /**
         * The state is sent through its Codec with registry access, while the ingredient is sent
         * as a registry id.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Trim> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.fromCodecWithRegistries(BlockState.CODEC), Trim::state,
                ByteBufCodecs.registry(Registries.ITEM), Trim::ingredient,
                Trim::new
        );
    }

    /**
     * Four optional directional slots &mdash; north/east/south/west &mdash; for inlays.
     */
    public record Inlays(
            Optional<ItemStack> north,
            Optional<ItemStack> east,
            Optional<ItemStack> south,
            Optional<ItemStack> west
    ) {

        /**
         * Shared all-absent instance; the outer Codec also falls back to it when the "inlays" key
         * is missing.
         */
        public static final Inlays EMPTY = new Inlays(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

        public boolean isEmpty() {
            // Checks presence only, so a slot holding Optional.of(ItemStack.EMPTY) still counts as
            // filled here.
            return north.isEmpty() && east.isEmpty() && south.isEmpty() && west.isEmpty();
        }

        // Reads either an item stack or a bare block state (converted to its block's stack); always writes a stack.
        private static final Codec<ItemStack> INLAY_STACK_CODEC = Codec.either(
                ItemStack.CODEC,
                BlockState.CODEC
        ).xmap(
                e -> e.map(stack -> stack, state -> new ItemStack(state.getBlock())),
                stack -> Either.left(stack)
        );

        /**
         * Every direction is an optional key, so a missing key decodes to Optional.empty(); a
         * direction written as a block state decodes to that block's stack and is re-encoded as a
         * stack.
         */
        public static final Codec<Inlays> CODEC = RecordCodecBuilder.create(i -> i.group(
                INLAY_STACK_CODEC.optionalFieldOf("north").forGetter(Inlays::north),
                INLAY_STACK_CODEC.optionalFieldOf("east").forGetter(Inlays::east),
                INLAY_STACK_CODEC.optionalFieldOf("south").forGetter(Inlays::south),
                INLAY_STACK_CODEC.optionalFieldOf("west").forGetter(Inlays::west)
        ).apply(i, Inlays::new));

        /**
         * Fields are written and read in the fixed order north, east, south, west, each behind a
         * presence flag; both ends must keep that order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Inlays> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), Inlays::north,
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), Inlays::east,
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), Inlays::south,
                ByteBufCodecs.optional(ItemStack.STREAM_CODEC), Inlays::west,
                Inlays::new
        );
    }

    public static final PotDecorations EMPTY = new PotDecorations(Optional.empty(), Inlays.EMPTY);

    public boolean isEmpty() {
        // True only when the trim is absent and no inlay slot is present.
        return trim.isEmpty() && inlays.isEmpty();
    }

    public static final Codec<PotDecorations> CODEC = RecordCodecBuilder.create(i -> i.group(
            Trim.CODEC.optionalFieldOf("trim").forGetter(PotDecorations::trim),
            Inlays.CODEC.optionalFieldOf("inlays", Inlays.EMPTY).forGetter(PotDecorations::inlays)
    ).apply(i, PotDecorations::new));

    /**
     * The trim is written behind a presence flag, but the inlays group is always written, even
     * when all four slots are absent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PotDecorations> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(Trim.STREAM_CODEC), PotDecorations::trim,
            Inlays.STREAM_CODEC, PotDecorations::inlays,
            PotDecorations::new
    );
}
