/*
 * Displays, as a recipe viewer category, what a plant's tap produces for each GrowthEntry.
 * setRecipe places the plant items as input, the tap and a plain cauldron as catalysts, and the
 * filled cauldron block plus an optional fallback item as outputs. draw then paints the pot,
 * arrows and labels at fixed coordinates that line up with those slots inside the 160×58 area. The
 * pot and tap display stacks passed to the constructor are shared by the icon, the slots and the
 * drawing.
 */
package com.elvedex.loamnvessel.compat.jei;

import com.elvedex.loamnvessel.growth.GrowthEntry;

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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

final class TapCategory implements IRecipeCategory<GrowthEntry> {
    private static final int WIDTH = 160;
    private static final int HEIGHT = 58;
    /**
     * Opaque ARGB grey shared by every arrow and label that draw paints.
     */
    private static final int TEXT = 0xFF404040;

    private final RecipeType<GrowthEntry> type;
    private final IGuiHelper gui;
    private final IDrawable icon;
    private final ItemStack potDisplay;
    private final ItemStack tapDisplay;

    TapCategory(RecipeType<GrowthEntry> type, IGuiHelper gui, ItemStack potDisplay, ItemStack tapDisplay) {
        this.type = type;
        this.gui = gui;
        this.potDisplay = potDisplay;
        this.tapDisplay = tapDisplay;
        // The icon is built once from both display stacks and reused for every lookup.
        this.icon = new PotIcon(potDisplay, tapDisplay);
    }

    @Override public RecipeType<GrowthEntry> getRecipeType() { return type; }
    @Override public Component getTitle() { return Component.translatable("jei.loamnvessel.tap"); }
    @Override public IDrawable getIcon() { return icon; }
    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return HEIGHT; }

    /** The cauldron block this plant's tap fills. */
    private static Block cauldronOf(GrowthEntry entry) {
        // Looks up the cauldron id stored in the entry's tap in the block registry; setRecipe
        // turns the result into an item and skips the slot if that item is empty.
        return BuiltInRegistries.BLOCK.get(entry.tap().cauldron());
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GrowthEntry entry, IFocusGroup focuses) {
        // The -1,-1 offset lets the 18-pixel slot frame surround the 16-pixel item drawn at the
        // slot position.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1).setBackground(gui.getSlotDrawable(), -1, -1)
                .addItemStacks(GrowthCategory.stacks(entry.plantItems()));
        // With no tap display stack the slot is omitted, while draw still paints the pot at 24,4
        // directly above where the tap would sit at 24,25.
        if (!tapDisplay.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, 24, 25).setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStack(tapDisplay);
        }
        builder.addSlot(RecipeIngredientRole.CATALYST, 60, 1).setBackground(gui.getSlotDrawable(), -1, -1)
                .addItemStack(new ItemStack(Items.CAULDRON));
        // A block with no item form gives an empty stack, so the output slot is left out rather
        // than showing a blank slot.
        ItemStack filled = new ItemStack(cauldronOf(entry).asItem());
        if (!filled.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, 100, 1).setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStack(filled);
        }
        if (entry.hasTapFallback()) {
            // The shown count is the tap rate clamped to at least one, so a rate of 0 displays 1
            // and a rate of 3 displays 3.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 100, 29).setBackground(gui.getSlotDrawable(), -1, -1)
                    .addItemStack(new ItemStack(entry.tap().fallback(), Math.max(1, entry.tap().rate())));
        }
    }

    @Override
    public void draw(GrowthEntry entry, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        g.renderItem(potDisplay, 24, 4);
        // The first arrow sits between the plant input (x 1) and the cauldron (x 60); the second,
        // below, points from the cauldron to the output column at x 100.
        g.drawString(font, "→", 46, 8, TEXT, false);
        g.drawString(font, "→", 84, 6, TEXT, false);
        g.drawString(font, Component.translatable("jei.loamnvessel.tap.fills"), 1, 49, TEXT, false);
        // The note is drawn beside the fallback slot at 100,29 and only when that slot exists.
        if (entry.hasTapFallback()) {
            GrowthCategory.drawSmall(g, font,
                    Component.translatable("jei.loamnvessel.tap.no_cauldron").getString(),
                    72, 34);
        }
    }
}
