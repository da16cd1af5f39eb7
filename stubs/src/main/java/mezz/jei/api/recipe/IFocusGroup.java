// Stand-in for JEI's API IFocusGroup: what the player looked up (the mod's categories do not read it).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
