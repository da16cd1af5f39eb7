/*
 * Stores a pairing of a base block and its tilled block as a recipe, so the pairs are loaded from
 * data through the recipe system. Every crafting-facing method returns false or an empty stack,
 * and the input type holds no items. A recipe of this type therefore never matches or produces
 * anything; its only content is the two blocks.
 */
package com.elvedex.loamnvessel.recipe;

import com.elvedex.loamnvessel.registry.ModRecipes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record TilledSoilRecipe(Block base, Block tilled) implements Recipe<TilledSoilRecipe.Input> {
    /**
     * Empty input: size is 0 and getItem returns EMPTY for every index. It exists only to satisfy
     * Recipe's input type.
     */
    public record Input() implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            return ItemStack.EMPTY;
        }
        public int size() { return 0; }
    }
    @Override
    public boolean matches(Input input, Level level) {
        // Always false, so this recipe can never be fulfilled by matching an input.
        return false;
    }

    @Override
    public ItemStack assemble(Input input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<TilledSoilRecipe> getSerializer() {
        return ModRecipes.TILLED_SOIL_SERIALIZER.get();
    }

    @Override
    public RecipeType<TilledSoilRecipe> getType() {
        return ModRecipes.TILLED_SOIL_TYPE.get();
    }

    public static class Serializer implements RecipeSerializer<TilledSoilRecipe> {
        /**
         * JSON needs both "base" and "tilled" as block registry ids. Neither field has a default,
         * so a file missing one fails to decode.
         */
        private static final MapCodec<TilledSoilRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("base").forGetter(TilledSoilRecipe::base),
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("tilled").forGetter(TilledSoilRecipe::tilled)
        ).apply(instance, TilledSoilRecipe::new));

        /**
         * Each block is sent over the network as a block registry reference, base first, in
         * constructor order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, TilledSoilRecipe> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.registry(Registries.BLOCK), TilledSoilRecipe::base,
                ByteBufCodecs.registry(Registries.BLOCK), TilledSoilRecipe::tilled,
                TilledSoilRecipe::new
        );

        @Override
        public MapCodec<TilledSoilRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, TilledSoilRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
