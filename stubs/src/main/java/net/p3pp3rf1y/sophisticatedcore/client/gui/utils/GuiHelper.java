// Stand-in for Sophisticated Core's GuiHelper: slot frames for a block of slots, one row of the slot texture at a time.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class GuiHelper {
    private static final ResourceLocation SLOTS = ResourceLocation.fromNamespaceAndPath("sophisticatedcore", "textures/gui/slots_background.png");

    public static void renderSlotsBackground(GuiGraphics graphics, int x, int y, int slotsInRow, int rows) {
        for (int row = 0; row < rows; row++) graphics.blit(SLOTS, x, y + row * 18, 0, 0, slotsInRow * 18, 18);
    }
}
