/*
 * Describes how a plant grows under one growth condition as a JEI card. setRecipe places the
 * slots: the plant items, an optional substrate, the condition's tool as catalyst, and up to ten
 * drops in a 5x2 grid. draw adds the pot icon, an arrow, min-max labels under ranged drops, the
 * growth time and, for silk touch, extra notes. setRecipe and drawPage compute drop positions from
 * the same constants, so a change to one must be mirrored in the other or the labels drift away
 * from their slots.
 */
package com.elvedex.loamnvessel.compat.jei;

import com.elvedex.loamnvessel.growth.GrowthCondition;
import com.elvedex.loamnvessel.growth.GrowthEntry;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Plant growth under one condition: plant and substrate inputs, the tool as catalyst, drops as outputs. */
final class GrowthCategory implements IRecipeCategory<GrowthPage> {

    static final int WIDTH = 160;
    /**
     * Base card height; silk-touch cards add 14 so the two note lines drawn at y 59 and 66 stay
     * inside the card.
     */
    static final int HEIGHT = 58;

    private static final int OUT_X = 60;
    private static final int OUT_COLUMNS = 5;
    private static final int OUT_ROWS = 2;

    private static final int OUT_STEP_X = 20;
    /**
     * The tall row step leaves room for the range label drawn under each slot. Row 0 sits at y=1
     * with its label at y=20, and row 1 starts at y=29.
     */
    private static final int OUT_STEP_Y = 28;

    /**
     * Opaque ARGB dark grey shared by all text on the card.
     */
    private static final int TEXT = 0xFF404040;

    private final RecipeType<GrowthPage> type;
    private final GrowthCondition condition;
    private final IGuiHelper gui;
    private final IDrawable icon;
    private final ItemStack potDisplay;
    private final ItemStack toolDisplay;

    GrowthCategory(RecipeType<GrowthPage> type, GrowthCondition condition, IGuiHelper gui, ItemStack potDisplay, ItemStack toolDisplay) {
        this.type = type;
        this.condition = condition;
        this.gui = gui;
        this.potDisplay = potDisplay;
        this.toolDisplay = toolDisplay;
        // The icon is built once here, from the same pot and tool stacks the card draws.
        this.icon = new PotIcon(potDisplay, toolDisplay);
    }

    @Override
    public RecipeType<GrowthPage> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.loamnvessel.growth." + condition.id());
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        // 58 + 14 = 72, enough for the silk-touch note lines below the growth time.
        return condition == GrowthCondition.SILK_TOUCH ? HEIGHT + 14 : HEIGHT;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GrowthPage page, IFocusGroup focuses) {
        // The entry holds the plant-wide data; the page's yield holds the drops for this card's
        // condition only.
        GrowthEntry entry = page.entry();
        // Slot backgrounds are offset by -1 so the 18x18 border surrounds the 16x16 item at (x, y).

        // The main ingredient: the plant items.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1)
                .setBackground(gui.getSlotDrawable(), -1, -1)
                .addItemStacks(stacks(entry.plantItems()));

        // The substrate slot only appears when the plant needs one and any are listed.
        if (entry.needsSubstrate() && !entry.substrates().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.INPUT, 1, 21)
                    .setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStacks(stacks(entry.substrates()));
        }

        // The condition's tool is shown as a catalyst slot.
        if (!toolDisplay.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, 24, 25)
                    .setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStack(toolDisplay);
        }

        // Outputs only, from this card's own condition yield.
        List<GrowthEntry.DropRange> drops = page.yield().drops();
        // At most 5 * 2 = 10 drops are shown. Any drop after the tenth gets neither a slot nor a
        // label.
        int limit = Math.min(drops.size(), OUT_COLUMNS * OUT_ROWS);
        for (int i = 0; i < limit; i++) {
            GrowthEntry.DropRange d = drops.get(i);
            // Worked example: i=7 gives column 7 % 5 = 2 and row 7 / 5 = 1. That is x = 60 + 40 =
            // 100 and y = 1 + 28 = 29.
            int x = OUT_X + (i % OUT_COLUMNS) * OUT_STEP_X;
            int y = 1 + (i / OUT_COLUMNS) * OUT_STEP_Y;
            // A fixed yield shows its count on the stack; a range shows one item and a text label.
            int count = d.min() == d.max() ? Math.max(1, d.max()) : 1;
            // The count is clamped to the item's stack size. A fixed yield of 80 on a 64-stack
            // item therefore shows 64, and a fixed 0-0 shows 1.
            ItemStack out = new ItemStack(d.item(), Math.min(count, d.item().getDefaultMaxStackSize()));
            builder.addSlot(RecipeIngredientRole.OUTPUT, x, y)
                    .setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStack(out);
        }
    }

    @Override
    public void draw(GrowthPage page, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        drawPage(page, g);
    }

    private void drawPage(GrowthPage page, GuiGraphics g) {
        Font font = Minecraft.getInstance().font;

        // Pot -> yield.
        g.renderItem(potDisplay, 24, 4);
        // The arrow sits between the pot at x=24 and the drop grid at x=60.
        g.drawString(font, "→", 46, 8, TEXT, false);

        List<GrowthEntry.DropRange> drops = page.yield().drops();
        // The same cap and loop order as setRecipe, so label i lines up with output slot i.
        int limit = Math.min(drops.size(), OUT_COLUMNS * OUT_ROWS);
        for (int i = 0; i < limit; i++) {
            GrowthEntry.DropRange d = drops.get(i);
            // Fixed yields skip the label because their count is already shown on the stack.
            if (d.min() == d.max()) continue;
            String yield = d.min() + "-" + d.max();
            int x = OUT_X + (i % OUT_COLUMNS) * OUT_STEP_X;
            int y = 1 + (i / OUT_COLUMNS) * OUT_STEP_Y;
            // x+8 centres the label over the 16-pixel item. y+19 puts it just under the slot
            // border, which runs from y-1 to y+17.
            drawSmall(g, font, yield, x + 8, y + 19);
        }

        // Bottom line holds the growth time ...
        g.drawString(font, JeiText.growthTime(page.entry().growthTicks()), 1, 49, TEXT, false);
        // ... and silk-touch cards get extra notes below it.
        if (condition == GrowthCondition.SILK_TOUCH) {
            drawSmallLeft(g, font, Component.translatable("jei.loamnvessel.silk_touch.any").getString(), 1, 59);
            // The axe note is added only for tree entries, one line below the first note.
            if (page.entry().tree()) {
                drawSmallLeft(g, font, Component.translatable("jei.loamnvessel.silk_touch.axe").getString(), 1, 66);
            }
        }
    }

    /** Left-anchored text at 0.75 scale. */
    static void drawSmallLeft(GuiGraphics g, Font font, String text, int x, int y) {
        PoseStack pose = g.pose();
        pose.pushPose();
        // Translating before scaling keeps x and y in unscaled card pixels, so only the text
        // itself shrinks.
        pose.translate(x, y, 0);
        pose.scale(0.75f, 0.75f, 1f);
        g.drawString(font, text, 0, 0, TEXT, false);
        pose.popPose();
    }

    /** Centered small text at 0.75 scale. */
    static void drawSmall(GuiGraphics g, Font font, String text, int cx, int y) {
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(cx, y, 0);
        pose.scale(0.75f, 0.75f, 1f);
        // Half the text width is measured in unscaled font units and applied inside the scaled
        // pose. This centres the scaled text on cx.
        g.drawString(font, text, -font.width(text) / 2, 0, TEXT, false);
        pose.popPose();
    }

    /** Item list as single-item stacks. */
    static List<ItemStack> stacks(List<Item> items) {
        // Each item becomes a stack of one, in list order; an empty list yields an empty list.
        List<ItemStack> out = new ArrayList<>(items.size());
        for (Item item : items) {
            out.add(new ItemStack(item));
        }
        return out;
    }
}
