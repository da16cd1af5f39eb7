/*
 * Appends gray hint lines to an item's tooltip in the fixed order inlay, trim, decor, each checked
 * independently so one item can show several. The trim hint needs a loaded client level, so it
 * never appears while no world is open.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds hints to item tooltips saying whether an item can be used as a pot
 * inlay, trim or decor.
 */
public final class PotTooltips {
    private PotTooltips() {}

    public static void onTooltip(final ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();
        // An empty stack gets no hints at all.
        if (stack.isEmpty()) return;
        final List<Component> lines = event.getToolTip();

        if (InlayContent.classify(stack) != null) {
            lines.add(Component.translatable("loamnvessel.tooltip.inlay")
                    .withStyle(ChatFormatting.GRAY));
        }

        final ClientLevel level = Minecraft.getInstance().level;
        // All three must hold: a level exists, the stack has the trim tag, and a trim block is
        // resolved for it in that level.
        if (level != null && stack.is(ModTags.Items.TRIM_MATERIAL)
                && PotBlock.trimBlockFor(stack, level) != null) {
            lines.add(Component.translatable("loamnvessel.tooltip.trim")
                    .withStyle(ChatFormatting.GRAY));
        }

        if (isDecor(stack)) {
            lines.add(Component.translatable("loamnvessel.tooltip.decor")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /** Everything the outer slope of a pot can take. */
    private static boolean isDecor(final ItemStack stack) {
        // True for head items or for any of the three addon tags; a single match is enough.
        return PotBlockEntity.isHeadItem(stack)
                || stack.is(ModTags.Items.ADDON_DECOR)
                || stack.is(ModTags.Items.ADDON_PLACED_BLOCK)
                || stack.is(ModTags.Items.ADDON_TAP);
    }
}
