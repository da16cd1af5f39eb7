package com.elvedex.loamnvessel.compat.sophisticatedbackpacks.client;

import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.PackPotContainer;
import com.elvedex.loamnvessel.growth.ClientGrowthIndex;
import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.elvedex.loamnvessel.packpot.PackPotPlants;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * The pack pot's upgrade-settings tab: a row of three inputs above a row of five
 * outputs. Empty inputs show cycling ghost hint items that disappear once
 * something is placed in the slot.
 */
public class PackPotTab extends UpgradeSettingsTab<PackPotContainer> {

    /** Slot size and the gap between the input and output rows. */
    private static final int SLOT = 18;
    private static final int ROW_GAP = 4;

    /** Vertical offset of the slot area from the tab's top. */
    private static final int TOP = 24;
    /** How long each hint item is shown, in milliseconds. */
    private static final int HINT_PERIOD_MS = 1000;
    /** The ghost wash over a hint item's square (a light translucent white). */
    private static final int HINT_OVERLAY = 0x30FFFFFF;

    /**
     * Cached dye hints: null until first needed, and fetched again for as long as the result is
     * empty.
     */
    private static List<ItemStack> colorHints;

    /**
     * The spacer's 92 x 42 covers five 18-px slots plus 2 (90 + 2), and two rows with the 4-px gap
     * plus 2 (18 + 4 + 18 + 2).
     */
    public PackPotTab(PackPotContainer container, Position position, StorageScreenBase<?> screen) {
        super(container, position, screen, Component.translatable("gui.loamnvessel.pack_pot.title"),
                Component.translatable("gui.loamnvessel.pack_pot.tooltip"));
        // Reserve the panel's full footprint so the open tab is sized to fit the slots.
        addHideableChild(new Spacer(new Position(x + 3, y + TOP), new Dimension(92, 42)));
    }

    /**
     * Output slots are numbered after the three inputs, so subtracting 3 puts the first output in
     * column 0 and slot 7 in column 4.
     */
    private static int column(int slot) {
        return PackPotContents.isOutput(slot) ? slot - PackPotContents.FIRST_OUTPUT : slot;
    }

    private static int row(int slot) {
        return PackPotContents.isOutput(slot) ? 1 : 0;
    }

    /**
     * Offset 4 is one pixel inside the frame drawn at x + 3; for example, column 2 lands at x +
     * 40.
     */
    private int slotX(int slot) {
        return x + 4 + column(slot) * SLOT;
    }

    /**
     * The output row sits SLOT + ROW_GAP = 22 px lower, matching the second frame row drawn in
     * renderBg.
     */
    private int slotY(int slot) {
        return y + TOP + 1 + row(slot) * (SLOT + ROW_GAP);
    }

    @Override
    protected void moveSlotsToTab() {
        List<Slot> slots = getContainer().getSlots();
        // Each slot is placed by its list index, so the container's slot order must follow the
        // same input-then-output numbering.
        for (int slot = 0; slot < slots.size(); slot++) {
            // Slot positions are relative to the screen origin.
            SlotPositions.move(slots.get(slot),
                    slotX(slot) - screen.getGuiLeft(), slotY(slot) - screen.getGuiTop());
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {
        super.renderBg(graphics, minecraft, mouseX, mouseY);
        // Frames and hints are drawn only while the tab is open.
        if (!getContainer().isOpen()) {
            return;
        }
        // Slot frames for the input row and the output row.
        GuiHelper.renderSlotsBackground(graphics, x + 3, y + TOP, 3, 1);
        GuiHelper.renderSlotsBackground(graphics, x + 3, y + TOP + SLOT + ROW_GAP, 5, 1);
        // Recipe hints in the three inputs: plant, hopper, dye.
        List<Slot> slots = getContainer().getSlots();
        renderHint(graphics, slots, PackPotContents.PLANT, PackPotPlants.hints(ClientGrowthIndex.current()));
        renderHint(graphics, slots, PackPotContents.HOPPER, List.of(new ItemStack(Items.HOPPER)));
        renderHint(graphics, slots, PackPotContents.COLOR, colorHints());
    }

    /** One input's hint: cycling item plus a ghost overlay over its square. */
    private void renderHint(GuiGraphics graphics, List<Slot> slots, int slot, List<ItemStack> hints) {
        // Skip if there are no hints (which also keeps the modulo below off zero), if the index is
        // past the container's slots, or if the slot is filled.
        if (hints.isEmpty() || slot >= slots.size() || slots.get(slot).hasItem()) {
            return;
        }
        // The index comes from wall-clock seconds; with 3 hints, second 0 shows hint 0 and second
        // 4 shows hint 1.
        ItemStack hint = hints.get((int) ((System.currentTimeMillis() / HINT_PERIOD_MS) % hints.size()));
        int hx = slotX(slot);
        int hy = slotY(slot);
        graphics.renderFakeItem(hint, hx, hy);
        // The wash covers 16 x 16, the item area inside the 18-px slot.
        graphics.fill(RenderType.guiGhostRecipeOverlay(), hx, hy,
                hx + SLOT - 2, hy + SLOT - 2, HINT_OVERLAY);
    }

    /**
     * The dye hints: every item in the pack pot color tag. Memoized after the
     * first non-empty pull.
     */
    private static List<ItemStack> colorHints() {
        if (colorHints == null || colorHints.isEmpty()) {
            // Only a non-empty result is kept; an empty tag is looked up again next time.
            colorHints = BuiltInRegistries.ITEM.getTag(ModTags.Items.PACK_POT_COLORS).map(
                    tag -> tag.stream().<ItemStack>map(holder -> new ItemStack(holder.value())).toList())
                    .orElse(List.of());
        }
        return colorHints;
    }

    /** Invisible widget that only takes up space. */
    private static final class Spacer extends WidgetBase {
        Spacer(Position position, Dimension size) {
            super(position, size);
        }

        /**
         * Draws nothing; the widget exists only for its footprint.
         */
        @Override
        protected void renderBg(GuiGraphics graphics, Minecraft minecraft, int mouseX, int mouseY) {
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        }
    }
}
