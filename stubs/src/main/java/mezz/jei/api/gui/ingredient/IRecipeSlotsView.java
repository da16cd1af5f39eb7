// Stand-in for JEI's API IRecipeSlotsView: the laid-out slots handed to draw (the mod's categories do not read it).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
