// Stand-in for JEI's API IExtraIngredientRegistration: ingredients added to the list beyond the items' own.
package mezz.jei.api.registration;

import java.util.Collection;
import mezz.jei.api.ingredients.IIngredientType;

public interface IExtraIngredientRegistration {
    <V> void addExtraIngredients(IIngredientType<V> ingredientType, Collection<V> ingredients);
}
