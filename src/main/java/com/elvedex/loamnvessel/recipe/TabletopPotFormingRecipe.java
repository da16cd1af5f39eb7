/*
 * Recognises a 3-wide, 2-tall crafting pattern of one tagged material block with a dirt item in
 * the top middle, and crafts a tabletop pot that records that block as its material. matches and
 * assemble share the resolve scan, so the grid is checked again when the result is built. The
 * serializer's square flag picks the round or square tabletop pot.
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
//   C D C
//   C C C
// where D = any dirt and C = one block from the pot material tag, the same block in every C slot.
// The result records that block as the pot's material.
public class TabletopPotFormingRecipe extends CustomRecipe {
    /**
     * Set from the optional "square" field and used for both the preview and the crafted item.
     */
    private final boolean square;

    public TabletopPotFormingRecipe(CraftingBookCategory category) {
        this(category, false);
    }

    public TabletopPotFormingRecipe(CraftingBookCategory category, boolean square) {
        super(category);
        this.square = square;
    }

    public boolean square() { return square; }

    private ItemStack plainResult() {
        return new ItemStack(square ? ModItems.TABLETOP_POT_SQUARE.get() : ModItems.TABLETOP_POT.get());
    }

    /**
     * Preview without a material component, which assemble adds once a grid is resolved.
     */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return plainResult();
    }

    private record Resolved(BlockState sourceState) {}

    private Resolved resolve(CraftingInput input) {
        // Requires three columns and two rows. Without the row check, a single-row grid with dirt
        // between two tagged blocks would match while the whole bottom row went unchecked.
        if (input.width() < 3 || input.height() < 2) return null;

        BlockState sourceState = null;

        for (int row = 0; row < input.height(); row++) {
            for (int col = 0; col < input.width(); col++) {
                // Row-major index: with width 3, the dirt slot is index 1 and the bottom row is
                // indices 3 to 5.
                ItemStack stack = input.getItem(row * input.width() + col);
                boolean isDirtSlot = row == 0 && col == 1;
                // Five material cells: the two top corners and the whole bottom row.
                boolean isMaterialSlot = (row == 0 && (col == 0 || col == 2))
                        || (row == 1 && (col == 0 || col == 1 || col == 2));
                if (isDirtSlot) {
                    // Anything not in the dirt tag, an empty slot included, rejects the grid.
                    if (!stack.is(ItemTags.DIRT)) return null;
                } else if (isMaterialSlot) {
                    if (stack.isEmpty()) return null;
                    // The item must be tagged and must also be a BlockItem, because the material
                    // is stored as a block state.
                    if (!stack.is(ModTags.Items.POT_MATERIAL)
                            || !(stack.getItem() instanceof BlockItem blockItem)) return null;
                    // Only the default state is compared and kept, so the cells must hold the same
                    // block, not merely items from the same tag.
                    BlockState candidate = blockItem.getBlock().defaultBlockState();
                    // The top-left cell sets the block that the other four material cells must
                    // equal.
                    if (sourceState == null) {
                        sourceState = candidate;
                    } else if (!sourceState.is(candidate.getBlock())) {
                        return null;
                    }
                } else {
                    // Any extra row or column in a larger grid must be empty, so the pattern has
                    // to sit in the top-left corner.
                    if (!stack.isEmpty()) return null;
                }
            }
        }
        // There is no separate dirt flag: a bad dirt slot has already returned null, so a found
        // material means the whole pattern matched.
        return sourceState != null ? new Resolved(sourceState) : null;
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
        // The material component is the only difference between this result and the getResultItem
        // preview.
        stack.set(ModComponents.POT_MATERIAL.get(),
                new PotMaterial(result.sourceState()));
        return stack;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Mirrors the size guard at the top of resolve.
        return width >= 3 && height >= 2;
    }

    @Override
    public RecipeSerializer<TabletopPotFormingRecipe> getSerializer() {
        return ModRecipes.TABLETOP_POT_FORMING.get();
    }

    public static class Serializer implements RecipeSerializer<TabletopPotFormingRecipe> {
        /**
         * In JSON, "category" defaults to MISC and "square" defaults to false, and both feed the
         * two-argument constructor.
         */
        private static final MapCodec<TabletopPotFormingRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(CustomRecipe::category),
                Codec.BOOL.optionalFieldOf("square", false).forGetter(TabletopPotFormingRecipe::square)
        ).apply(inst, TabletopPotFormingRecipe::new));
        /**
         * On the network, the category is sent before the square flag, in constructor order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, TabletopPotFormingRecipe> STREAM_CODEC = StreamCodec.composite(
                CraftingBookCategory.STREAM_CODEC, CustomRecipe::category,
                ByteBufCodecs.BOOL, TabletopPotFormingRecipe::square,
                TabletopPotFormingRecipe::new
        );

        @Override public MapCodec<TabletopPotFormingRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, TabletopPotFormingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
