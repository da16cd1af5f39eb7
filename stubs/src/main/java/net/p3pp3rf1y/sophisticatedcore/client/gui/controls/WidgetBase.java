// Stand-in for Sophisticated Core's WidgetBase: a GUI element at a position with a size, drawn as background then widget.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public abstract class WidgetBase {
    public final int x;
    public final int y;
    protected int width;
    protected int height;

    protected WidgetBase(Position position, Dimension dimension) {
        this.x = position.x();
        this.y = position.y();
        this.width = dimension.width();
        this.height = dimension.height();
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        renderBg(graphics, Minecraft.getInstance(), mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTicks);
    }

    protected abstract void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY);

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);
}
