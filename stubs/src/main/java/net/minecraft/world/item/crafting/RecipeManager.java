// Stand-in for Minecraft's RecipeManager: the loaded recipes by type (the host loads them from data/<ns>/recipe/).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Host: replaces the loaded recipes. */
    public void replaceRecipes(Collection<RecipeHolder<?>> loaded) {
        recipes.clear();
        recipes.addAll(loaded);
    }

    public Collection<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> r : recipes) if (r.value().getType() == type) out.add((RecipeHolder<T>) r);
        return out;
    }
}
