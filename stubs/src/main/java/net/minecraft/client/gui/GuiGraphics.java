// Stand-in for Minecraft's GuiGraphics: a screen's drawing calls, recorded as lines of text (what is drawn where, in
// screen coordinates after the pose; a fill lifted in z by the pose says so) instead of drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: what was drawn, in order. */
    public List<String> drawn() { return drawn; }

    public PoseStack pose() { return pose; }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        float z = pose.last().pose().m32();
        drawn.add("fill " + at(x0, y0) + " " + (x1 - x0) + "x" + (y1 - y0) + String.format(" #%08X", color) + (z != 0 ? " z" + (int) z : ""));
    }

    /** A fill in a render type (e.g. the wash over ghost items): recorded as a fill. */
    public void fill(net.minecraft.client.renderer.RenderType type, int x0, int y0, int x1, int y1, int color) { fill(x0, y0, x1, y1, color); }

    /** A region of a texture, e.g. {@code blit sophisticatedcore:textures/gui/slots_background.png at 3,24 54x18}. */
    public void blit(net.minecraft.resources.ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add("blit " + texture + " at " + at(x, y) + " " + width + "x" + height);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + at(x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("item " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " at " + at(x, y));
    }

    /** An item without its count or bar, as the ghost hints draw it. */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("fake item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " at " + at(x, y));
    }

    /** The count (when not one) at the slot's bottom right. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
    }

    /** The stack's tooltip lines (ItemStack.getTooltipLines, as the game builds them for the client player). */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        Item.TooltipContext context = Item.TooltipContext.of(minecraft.level == null ? null : minecraft.level.registryAccess());
        for (Component line : stack.getTooltipLines(context, minecraft.player, TooltipFlag.NORMAL)) lines.add(line.getVisualOrderText());
        renderTooltip(font, lines, x, y);
    }

    /** A point through the pose, e.g. {@code 46,8} or {@code 46.5,8}. */
    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return num(p.x) + "," + num(p.y);
    }

    private static String num(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(v);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        lines.forEach(line -> text.add(line.getString()));
        drawn.add("tooltip at " + x + "," + y + ": " + String.join(" | ", text));
    }
}
