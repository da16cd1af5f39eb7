// Stand-in for JEI's API UidContext: whether a subtype uid is asked for the ingredient list or for a recipe.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext { Ingredient, Recipe }
