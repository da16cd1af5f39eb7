// Stand-in for JEI's API IGuiHelper: JEI's ready-made drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

public interface IGuiHelper {
    IDrawable getSlotDrawable();
}
