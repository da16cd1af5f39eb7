// Stand-in for JEI's API RecipeType: a category's recipe type, known by its uid (JEI also keeps the recipe class).
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
    }

    public ResourceLocation getUid() { return uid; }
}
