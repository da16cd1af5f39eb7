package com.elvedex.loamnvessel.client.screen;

import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.inlay.InlayPhotograph;
import com.elvedex.loamnvessel.menu.InlaySlot;
import com.elvedex.loamnvessel.menu.PotMenu;
import com.elvedex.loamnvessel.menu.TrimSlot;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The pot's screen: a plain panel with the menu's slots, a preview of the plant the
 * pot holds, faded ghost hints in empty slots and help tooltips for empty inlay and
 * trim sockets.
 */
public class PotScreen extends AbstractContainerScreen<PotMenu> {

    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int PANEL_DARK = 0xFF555555;
    private static final int SLOT_BG = 0xFF8B8B8B;

    /** The translucent slot-grey that washes a ghost icon back so it reads as a suggestion, not an item. */
    private static final int GHOST_VEIL = 0xA68B8B8B;
    /** Deep enough in z that the veil is drawn over the item icon. */
    private static final float GHOST_VEIL_Z = 170f;

    /** How long a hint holds before the next takes the slot. */
    private static final long CYCLE_MILLIS = 1500L;

    /** The plant preview's box, relative to the panel's origin. */
    private static final int PLANT_PREVIEW_X = 10;
    private static final int PLANT_PREVIEW_Y = 20;

    /**
     * Each inlay face's examples, one list per kind rather than one flattened row:
     * the kinds take turns each step, and each kind moves on to its next member once
     * every kind has been shown.
     */
    private final List<List<ItemStack>> inlayHintKinds;
    /** The trim socket's material examples. */
    private final List<ItemStack> trimHints;

    /** The wrap width of the help text in both sockets' tooltips. */
    private static final int HELP_WRAP_WIDTH = 170;

    public PotScreen(PotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 192;
        // 192 - 94 puts the inventory label at y = 98.
        this.inventoryLabelY = imageHeight - 94;
        // Hints are built once per screen; tag or level changes while the screen is open are not
        // picked up.
        this.inlayHintKinds = buildInlayHints();
        this.trimHints = buildTrimHints();
    }

    /**
     * All items in a tag, as single-item stacks ready to cycle. With
     * {@code blockItemsOnly}, items that are not block items are skipped.
     */
    private static List<ItemStack> tagMembers(TagKey<Item> tag,
                                              boolean blockItemsOnly) {
        List<ItemStack> out = new ArrayList<>();
        // An unbound tag yields no holders, so the list is empty and the caller drops that kind.
        for (var holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            if (blockItemsOnly && !(holder.value() instanceof BlockItem)) continue;
            out.add(new ItemStack(holder.value()));
        }
        return out;
    }

    /**
     * The examples every face offers, grouped by kind. Painting and map always
     * appear; the tag-based kinds and the photographs only when they have members.
     */
    private static List<List<ItemStack>> buildInlayHints() {
        List<List<ItemStack>> kinds = new ArrayList<>();
        List<ItemStack> materials = tagMembers(ModTags.Items.INLAY_MATERIAL, true);
        if (!materials.isEmpty()) kinds.add(materials);
        List<ItemStack> faced = tagMembers(ModTags.Items.INLAY_FACED, true);
        if (!faced.isEmpty()) kinds.add(faced);
        kinds.add(List.of(new ItemStack(Items.PAINTING)));
        List<ItemStack> sherds = tagMembers(ItemTags.DECORATED_POT_SHERDS, false);
        if (!sherds.isEmpty()) kinds.add(sherds);
        kinds.add(List.of(new ItemStack(Items.FILLED_MAP)));
        List<ItemStack> photographs = new ArrayList<>();
        // Scans the whole item registry each time the screen is constructed.
        for (var item : BuiltInRegistries.ITEM) {
            if (item instanceof InlayPhotograph) photographs.add(new ItemStack(item));
        }
        if (!photographs.isEmpty()) kinds.add(photographs);
        return kinds;
    }

    /**
     * The tagged trim materials the pot actually turns into a trim block; empty when
     * no client level is loaded.
     */
    private static List<ItemStack> buildTrimHints() {
        List<ItemStack> out = new ArrayList<>();
        var level = Minecraft.getInstance().level;
        // trimBlockFor needs a level, so there are no trim hints without one.
        if (level == null) return out;
        for (ItemStack candidate : tagMembers(ModTags.Items.TRIM_MATERIAL, false)) {
            // Tagged materials the pot cannot turn into a trim block are dropped so they are never
            // suggested.
            if (PotBlock.trimBlockFor(candidate, level) != null) out.add(candidate);
        }
        return out;
    }

    /**
     * The hint for this frame. {@code slotOffset} shifts the clock by whole steps so
     * that neighbouring sockets show different examples at the same time.
     */
    private ItemStack inlayHintFor(int slotOffset) {
        if (inlayHintKinds.isEmpty()) return ItemStack.EMPTY;
        // Example with kinds A (2 members), B and C: steps 0, 1, 2 show A[0], B[0], C[0]; step 3
        // shows A[1]; step 6 wraps back to A[0]. Each step lasts 1.5 s.
        long step = Util.getMillis() / CYCLE_MILLIS + slotOffset;
        int kinds = inlayHintKinds.size();
        // The remainder is below kinds, so the int cast keeps it exact.
        List<ItemStack> kind = inlayHintKinds.get((int) (step % kinds));
        // Only non-empty lists are added in buildInlayHints, so kind.size() is never zero.
        return kind.get((int) ((step / kinds) % kind.size()));
    }

    /** The trim socket's example this frame — nothing when there are no trim hints. */
    private ItemStack trimHint() {
        if (trimHints.isEmpty()) return ItemStack.EMPTY;
        return trimHints.get((int) ((Util.getMillis() / CYCLE_MILLIS) % trimHints.size()));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        // Panel: raised vanilla chrome around a flat face.
        g.fill(x, y, x + imageWidth, y + imageHeight, PANEL);
        // A one-pixel light edge on the top and left and a dark edge on the bottom and right give
        // the raised look.
        g.fill(x, y, x + imageWidth, y + 1, PANEL_LIGHT);
        g.fill(x, y, x + 1, y + imageHeight, PANEL_LIGHT);
        g.fill(x, y + imageHeight - 1, x + imageWidth, y + imageHeight, PANEL_DARK);
        g.fill(x + imageWidth - 1, y, x + imageWidth, y + imageHeight, PANEL_DARK);

        for (Slot slot : menu.slots) {
            // An 18×18 dark square one pixel outside the slot leaves a one-pixel border around the
            // 16×16 face.
            g.fill(x + slot.x - 1, y + slot.y - 1,
                    x + slot.x + 17, y + slot.y + 17, PANEL_DARK);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, SLOT_BG);
        }

        // The plant preview's box, drawn like a slot.
        g.fill(x + PLANT_PREVIEW_X - 1, y + PLANT_PREVIEW_Y - 1,
                x + PLANT_PREVIEW_X + 17, y + PLANT_PREVIEW_Y + 17, PANEL_DARK);
        g.fill(x + PLANT_PREVIEW_X, y + PLANT_PREVIEW_Y,
                x + PLANT_PREVIEW_X + 16, y + PLANT_PREVIEW_Y + 16, SLOT_BG);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: ghosts are drawn after super, which draws the background, so they land
        // on empty slots over it. The help tooltip comes last so nothing covers it.
        super.render(g, mouseX, mouseY, partialTick);
        renderGhostHints(g);
        renderPlantPreview(g, mouseX, mouseY);
        // The vanilla tooltip covers filled slots, and renderEmptySlotHelp covers empty ones, so
        // the two do not both appear.
        renderTooltip(g, mouseX, mouseY);
        renderEmptySlotHelp(g, mouseX, mouseY);
    }

    /**
     * A ghost hint: the item drawn as a fake item, then covered by a translucent veil
     * so it reads as a suggestion rather than a real item. Nothing is drawn for an
     * empty stack.
     */
    private void drawGhost(GuiGraphics g, ItemStack ghost, int sx, int sy) {
        if (ghost.isEmpty()) return;
        // renderFakeItem draws the icon without count or durability decorations.
        g.renderFakeItem(ghost, sx, sy);

        // The push and pop keep the z shift to the veil alone, so later drawing is not lifted.
        g.pose().pushPose();
        g.pose().translate(0f, 0f, GHOST_VEIL_Z);
        g.fill(sx, sy, sx + 16, sy + 16, GHOST_VEIL);
        g.pose().popPose();
    }

    /** A static rendering of the plant the pot holds, or a ghost sapling when it holds none. */
    private void renderPlantPreview(GuiGraphics g, int mouseX, int mouseY) {
        BlockState plant = menu.getPot().getContainedPlant();
        int sx = leftPos + PLANT_PREVIEW_X, sy = topPos + PLANT_PREVIEW_Y;
        // A null plant means the pot is empty.
        if (plant == null) {
            drawGhost(g, new ItemStack(Items.OAK_SAPLING), sx, sy);
            return;
        }
        ItemStack stack = new ItemStack(plant.getBlock());
        g.renderItem(stack, sx, sy);
        g.renderItemDecorations(font, stack, sx, sy);
        // isHovering takes panel-relative coordinates, unlike sx and sy.
        if (isHovering(PLANT_PREVIEW_X, PLANT_PREVIEW_Y, 16, 16, mouseX, mouseY))
            g.renderTooltip(font, stack, mouseX, mouseY);
    }

    /**
     * Ghost hints for the first three slots (dirt, hopper, shears) and the rotating
     * examples for every empty inlay and trim socket.
     */
    private void renderGhostHints(GuiGraphics g) {
        // Relies on the menu's first three slots being substrate, hopper and shears, in that
        // order.
        drawGhostIfEmpty(g, menu.slots.get(PotMenu.SUBSTRATE), requiredSubstrateIcon());
        drawGhostIfEmpty(g, menu.slots.get(PotMenu.HOPPER), new ItemStack(Items.HOPPER));
        drawGhostIfEmpty(g, menu.slots.get(PotMenu.TOOL), new ItemStack(Items.SHEARS));

        // Each inlay socket is offset by its face so the sockets don't all show the same example.
        for (Slot slot : menu.slots) {
            if (slot instanceof InlaySlot inlay) {
                // The face's 2D value shifts the clock by whole steps, so sockets on different
                // faces are out of phase.
                drawGhostIfEmpty(g, slot, inlayHintFor(inlay.getFace().get2DDataValue()));
            } else if (slot instanceof TrimSlot) {
                drawGhostIfEmpty(g, slot, trimHint());
            }
        }
    }

    /** The substrate slot's ghost icon. */
    private ItemStack requiredSubstrateIcon() {
        return new ItemStack(Blocks.DIRT);
    }

    private void drawGhostIfEmpty(GuiGraphics g, Slot slot, ItemStack ghost) {
        if (slot.hasItem()) return;
        drawGhost(g, ghost, leftPos + slot.x, topPos + slot.y);
    }

    /**
     * Explain what an empty inlay or trim socket will hold, while the slot is still
     * empty and the player is empty-handed (a carried item means they are arranging
     * the socket right now, and help text under the cursor is noise mid-drag).
     */
    private void renderEmptySlotHelp(GuiGraphics g, int mouseX, int mouseY) {
        // While an item is carried, the help is suppressed.
        if (!menu.getCarried().isEmpty()) return;
        Slot hovered = this.hoveredSlot;
        if (hovered == null || hovered.hasItem()) return;
        Component title, help;
        if (hovered instanceof InlaySlot inlay) {
            title = Component.translatable("gui.loamnvessel.inlay_slot.title",
                    Component.translatable("gui.loamnvessel.face." + inlay.getFace().getSerializedName()));
            help = Component.translatable("gui.loamnvessel.inlay_slot.help");
        } else if (hovered instanceof TrimSlot) {
            title = Component.translatable("gui.loamnvessel.trim_slot.title");
            help = Component.translatable("gui.loamnvessel.trim_slot.help");
        } else return;
        List<FormattedCharSequence> lines = new ArrayList<>();
        lines.add(title.getVisualOrderText());
        // copy() styles a separate component, so help itself is left unstyled.
        lines.addAll(font.split(help.copy().withStyle(ChatFormatting.GRAY), HELP_WRAP_WIDTH));
        g.renderTooltip(font, lines, mouseX, mouseY);
    }
}
