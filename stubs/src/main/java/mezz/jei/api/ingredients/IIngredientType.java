// Stand-in for JEI's API IIngredientType: a kind of ingredient (here only item stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {}
