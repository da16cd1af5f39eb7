// Stand-in for Sophisticated Core's StorageScreenBase (here also the backpack's screen): the storage's panel and slots, and a
// settings tab on its right for each installed upgrade whose container has one.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class StorageScreenBase<S extends StorageContainerMenuBase> extends AbstractContainerScreen<S> {
    private final List<UpgradeSettingsTab<?>> tabs = new ArrayList<>();

    public StorageScreenBase(S menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void init(Minecraft minecraft, int width, int height) {
        super.init(minecraft, width, height);
        tabs.clear();
        for (UpgradeContainerBase<?, ?> container : menu.getUpgradeContainers()) {
            UpgradeGuiManager.getSettingsTab(container, new Position(leftPos + imageWidth, topPos + 4 + tabs.size() * 24), this)
                    .ifPresent(tabs::add);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        tabs.forEach(tab -> tab.render(graphics, mouseX, mouseY, partialTick));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks go only to the tabs and never to the base screen, so slots take no clicks in this
        // stub, unlike the mod's screen, which passes other clicks on to its slots.
        return tabs.stream().anyMatch(tab -> tab.mouseClicked(mouseX, mouseY, button));
    }
}
