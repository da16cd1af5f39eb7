/*
 * Turns a lone planter or tabletop pot into the other-shaped pot of the same kind while keeping
 * its data components. twinOf defines the pairing, and onlyPot accepts a grid only when exactly
 * one slot is non-empty and holds such a pot. Both matches and assemble go through onlyPot. The
 * serializer carries only the crafting category.
 */
package com.elvedex.loamnvessel.recipe;

import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.registry.ModRecipes;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

// Shapeless: a single carvable pot with nothing else in the grid turns into its round/square twin.
public class PotReshapeRecipe extends CustomRecipe {

    public PotReshapeRecipe(CraftingBookCategory category) {
        super(category);
    }

    // The twin a pot transmutes into, or null when the item is not a carvable pot.
    @Nullable
    static Item twinOf(Item item) {
        // The pairs are symmetric, so reshaping twice returns the starting item: round planter to
        // square and back, and likewise for tabletop pots.
        if (item == ModItems.PLANTER_POT.get()) return ModItems.PLANTER_POT_SQUARE.get();
        if (item == ModItems.PLANTER_POT_SQUARE.get()) return ModItems.PLANTER_POT.get();
        if (item == ModItems.TABLETOP_POT.get()) return ModItems.TABLETOP_POT_SQUARE.get();
        if (item == ModItems.TABLETOP_POT_SQUARE.get()) return ModItems.TABLETOP_POT.get();
        return null;
    }

    // The lone pot stack, or empty when the grid is not "exactly one carvable pot".
    private static ItemStack onlyPot(CraftingInput input) {
        ItemStack found = ItemStack.EMPTY;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            // Rejects the whole grid on a second non-empty slot or on any item without a twin. For
            // example, a pot next to any other item returns EMPTY, and so do two pots in separate
            // slots.
            if (!found.isEmpty() || twinOf(stack.getItem()) == null) return ItemStack.EMPTY;
            found = stack;
        }
        // An all-empty grid falls through with EMPTY, so matches is false for it.
        return found;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !onlyPot(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack pot = onlyPot(input);
        if (pot.isEmpty()) return ItemStack.EMPTY;
        // The result count is fixed at 1, whatever the size of the stack in the slot.
        Item twin = twinOf(pot.getItem());
        if (twin == null) return ItemStack.EMPTY;
        // One item, keeping the pot's components.
        return pot.transmuteCopy(twin, 1);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return width * height >= 1; }

    @Override
    public RecipeSerializer<PotReshapeRecipe> getSerializer() {
        return ModRecipes.POT_RESHAPE.get();
    }

    public static class Serializer implements RecipeSerializer<PotReshapeRecipe> {
        /**
         * Maps only the category field, which is MISC when absent, to and from the one-argument
         * constructor.
         */
        private static final MapCodec<PotReshapeRecipe> CODEC = CraftingBookCategory.CODEC.fieldOf("category")
                .orElse(CraftingBookCategory.MISC).xmap(PotReshapeRecipe::new, CustomRecipe::category);
        private static final StreamCodec<RegistryFriendlyByteBuf, PotReshapeRecipe> STREAM_CODEC = StreamCodec.composite(
                CraftingBookCategory.STREAM_CODEC, CustomRecipe::category, PotReshapeRecipe::new);

        @Override public MapCodec<PotReshapeRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, PotReshapeRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
