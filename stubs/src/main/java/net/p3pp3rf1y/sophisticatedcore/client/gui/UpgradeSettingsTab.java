// Stand-in for Sophisticated Core's UpgradeSettingsTab: an upgrade's tab beside the storage screen. Closed, a 24x24 header
// showing the upgrade; a click on it opens the tab and its container: the tab grows over its children, shows its title,
// and the container's slots move onto it.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public abstract class UpgradeSettingsTab<C extends UpgradeContainerBase<?, ?>> extends WidgetBase {
    private static final int HEADER = 24;
    protected final StorageScreenBase<?> screen;
    private final C container;
    private final Component title;
    private final List<WidgetBase> hideableChildren = new ArrayList<>();

    protected UpgradeSettingsTab(C container, Position position, StorageScreenBase<?> screen, Component tabLabel, Component closedTooltip) {
        super(position, new Dimension(HEADER, HEADER));
        this.container = container;
        this.screen = screen;
        this.title = tabLabel;
    }

    public C getContainer() { return container; }

    protected void addHideableChild(WidgetBase child) { hideableChildren.add(child); }

    /** Puts the container's slots onto the open tab. */
    protected abstract void moveSlotsToTab();

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (container.isOpen() || mouseX < x || mouseX >= x + HEADER || mouseY < y || mouseY >= y + HEADER) return false;
        container.setIsOpen(true);
        for (WidgetBase child : hideableChildren) {
            width = Math.max(width, child.x + child.getWidth() + 4 - x);
            height = Math.max(height, child.y + child.getHeight() + 4 - y);
        }
        moveSlotsToTab();
        return true;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {
        graphics.fill(x, y, x + width, y + height, 0xFFC6C6C6);
        graphics.renderItem(container.getUpgradeWrapper().getUpgradeStack(), x + 4, y + 4);
        if (container.isOpen()) graphics.drawString(minecraft.font, title, x + 24, y + 8, 0x404040, false);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        if (container.isOpen()) hideableChildren.forEach(child -> child.render(graphics, mouseX, mouseY, partialTicks));
    }
}
