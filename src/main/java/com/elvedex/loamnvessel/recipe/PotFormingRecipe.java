/*
 * Recognises a fixed 3x3 crafting pattern of one tagged material block around a dirt item and
 * crafts a planter pot that records that block as its material. Both matches and assemble run the
 * same resolve scan, so the grid is checked again when the result is built. The square flag, read
 * by the nested serializer from JSON or the network, only decides which of the two pot items is
 * made.
 */
package com.elvedex.loamnvessel.recipe;

import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.registry.ModRecipes;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Crafting shape:
//   C . C
//   C D C
//   . C .
// where D = any dirt and C = one block from the pot material tag, the same block in every C slot.
// The result records that block as the pot's material.
public class PotFormingRecipe extends CustomRecipe {
    /**
     * Set from the serializer's optional "square" field; selects the square pot item instead of
     * the round one for both the preview and the crafted result.
     */
    private final boolean square;

    public PotFormingRecipe(CraftingBookCategory category) {
        this(category, false);
    }

    public PotFormingRecipe(CraftingBookCategory category, boolean square) {
        super(category);
        this.square = square;
    }

    public boolean square() { return square; }

    private ItemStack plainResult() {
        return new ItemStack(square ? ModItems.PLANTER_POT_SQUARE.get() : ModItems.PLANTER_POT.get());
    }

    /**
     * Preview without the POT_MATERIAL component, since the material is only known once a real
     * grid is resolved in assemble.
     */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return plainResult();
    }

    /**
     * Holds the default state of the single material block found in the grid.
     */
    private record Resolved(BlockState sourceState) {}

    /**
     * Returns null on any mismatch. The pattern is anchored at the grid's top-left cell, and every
     * cell outside its six pattern slots must be empty.
     */
    private Resolved resolve(CraftingInput input) {
        // Without this guard a 3x2 grid could pass the scan below, because the bottom-middle
        // material slot in row 2 would never be visited.
        if (input.width() < 3 || input.height() < 3) return null;

        BlockState sourceState = null;
        boolean sawDirt = false;

        for (int row = 0; row < input.height(); row++) {
            for (int col = 0; col < input.width(); col++) {
                // Items are stored row by row, so in a 3-wide grid the centre (row 1, col 1) is
                // index 4.
                ItemStack stack = input.getItem(row * input.width() + col);
                // Five material cells: both outer cells of the top two rows plus the bottom
                // middle. The top middle and the two bottom corners fall to the empty branch.
                boolean isMaterialSlot = (row == 0 && (col == 0 || col == 2))
                        || (row == 1 && (col == 0 || col == 2))
                        || (row == 2 && col == 1);
                // Centre slot holds the dirt.
                boolean isCentre = row == 1 && col == 1;
                if (isCentre) {
                    if (!stack.is(ItemTags.DIRT)) return null;
                    sawDirt = true;
                } else if (isMaterialSlot) {
                    if (stack.isEmpty()) return null;
                    // The item must be tagged and must also be a BlockItem, because the material
                    // is stored as a block state.
                    if (!stack.is(ModTags.Items.POT_MATERIAL)
                            || !(stack.getItem() instanceof BlockItem blockItem)) return null;
                    // Only the block's default state is kept, so the five slots are compared by
                    // block alone.
                    BlockState candidate = blockItem.getBlock().defaultBlockState();
                    // The first material cell scanned (top-left) fixes the block. A different
                    // tagged block in any of the other four cells returns null.
                    if (sourceState == null) {
                        sourceState = candidate;
                    } else if (!sourceState.is(candidate.getBlock())) {
                        return null;
                    }
                } else {
                    // Covers the top middle, the two bottom corners and any cell beyond the 3x3
                    // area.
                    if (!stack.isEmpty()) return null;
                }
            }
        }
        if (sourceState == null || !sawDirt) return null;
        return new Resolved(sourceState);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return resolve(input) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // Re-resolves instead of relying on an earlier matches call, so a grid that no longer fits
        // yields EMPTY.
        Resolved result = resolve(input);
        if (result == null) return ItemStack.EMPTY;
        ItemStack stack = plainResult();
        stack.set(ModComponents.POT_MATERIAL.get(),
                new PotMaterial(result.sourceState()));
        return stack;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Mirrors the size guard at the top of resolve.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<PotFormingRecipe> getSerializer() {
        return ModRecipes.POT_FORMING.get();
    }

    public static class Serializer implements RecipeSerializer<PotFormingRecipe> {
        /**
         * In JSON, "category" falls back to MISC and "square" falls back to false; both are passed
         * to the two-argument constructor.
         */
        private static final MapCodec<PotFormingRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(CustomRecipe::category),
                Codec.BOOL.optionalFieldOf("square", false).forGetter(PotFormingRecipe::square)
        ).apply(inst, PotFormingRecipe::new));
        /**
         * On the network, the category is written first and then the square flag, in the order the
         * constructor takes them.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, PotFormingRecipe> STREAM_CODEC = StreamCodec.composite(
                CraftingBookCategory.STREAM_CODEC, CustomRecipe::category,
                ByteBufCodecs.BOOL, PotFormingRecipe::square,
                PotFormingRecipe::new
        );

        @Override public MapCodec<PotFormingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, PotFormingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
