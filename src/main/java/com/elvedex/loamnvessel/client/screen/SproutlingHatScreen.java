package com.elvedex.loamnvessel.client.screen;

import com.elvedex.loamnvessel.growth.ClientGrowthIndex;
import com.elvedex.loamnvessel.menu.SproutlingHatMenu;
import com.elvedex.loamnvessel.packpot.PackPotPlants;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The sproutling hat's screen: a plain panel with the menu's slots and rotating
 * ghost hints in its first two slots while they are empty.
 */
public class SproutlingHatScreen extends AbstractContainerScreen<SproutlingHatMenu> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_BG = 0xFF8B8B8B;
    // shared ghost-hint recipe — see PotScreen.drawGhost
    private static final int GHOST_VEIL = 0xA68B8B8B;
    /**
     * Lifts the veil above the item icon drawn by renderFakeItem.
     */
    private static final int GHOST_VEIL_Z = 200;
    /**
     * Each hint holds for one second before the next takes the slot.
     */
    private static final int HINT_PERIOD_MS = 1000;

    /** The colour items of the pack_pot_colors tag, for the second slot's rotating hint. */
    private List<ItemStack> colorHints;

    public SproutlingHatScreen(SproutlingHatMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // 156 leaves room for the slots and the player inventory below y = 63.
        this.imageHeight = 156;
        this.inventoryLabelY = 63;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + imageWidth, y + imageHeight, PANEL);
        g.fill(x, y, x + imageWidth, y + 1, PANEL_LIGHT);
        g.fill(x, y, x + 1, y + imageHeight, PANEL_LIGHT);
        g.fill(x, y + imageHeight - 1, x + imageWidth, y + imageHeight, PANEL_DARK);
        g.fill(x + imageWidth - 1, y, x + imageWidth, y + imageHeight, PANEL_DARK);
        for (Slot slot : menu.slots) {
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, PANEL_DARK);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, SLOT_BG);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        super.render(g, mouseX, mouseY, partialTick);
        // the first slot's hints are read from the client growth index every frame
        drawHint(g, menu.slots.get(SproutlingHatMenu.PLANT), PackPotPlants.hints(ClientGrowthIndex.current()));
        drawHint(g, menu.slots.get(SproutlingHatMenu.COLOR), colorHints());
        renderTooltip(g, mouseX, mouseY);
    }

    /** A rotating ghost sample drawn in an empty slot, veiled so it reads as a hint.
     *  Nothing is drawn when the slot holds an item or there are no hints. */
    private void drawHint(GuiGraphics g, Slot slot, List<ItemStack> hints) {
        if (slot.hasItem() || hints.isEmpty()) return;
        // With 3 hints, the shown hint changes each second and the cycle repeats every 3 seconds.
        ItemStack hint = hints.get((int) ((System.currentTimeMillis() / HINT_PERIOD_MS) % hints.size()));
        int sx = leftPos + slot.x, sy = topPos + slot.y;
        g.renderFakeItem(hint, sx, sy);
        // The push and pop keep the veil's z shift from reaching later drawing.
        g.pose().pushPose();
        g.pose().translate(0f, 0f, GHOST_VEIL_Z);
        g.fill(sx, sy, sx + 16, sy + 16, GHOST_VEIL);
        g.pose().popPose();
    }

    /** The items of the {@code pack_pot_colors} tag, built from the registry and
     *  rebuilt on each call while the result is still empty. */
    private List<ItemStack> colorHints() {
        // An empty result is retried on each call, because the tag may not be bound yet. Once
        // non-empty, the list is kept for the screen's lifetime.
        if (colorHints == null || colorHints.isEmpty()) {
            colorHints = BuiltInRegistries.ITEM.getTag(ModTags.Items.PACK_POT_COLORS)
                    .map(tag -> tag.stream()
                            .map(holder -> new ItemStack(holder.value()))
                            .toList())
                    .orElse(List.of());
        }
        return colorHints;
    }
}
