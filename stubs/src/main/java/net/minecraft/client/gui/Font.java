// Stand-in for Minecraft's Font: text measured at a fixed 6 pixels a character and 9 a line; drawing writes one quad per
// visible character into the text render type and, into a recording buffer source, the line of text itself.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    private static final int ADVANCE = 6;
    private static final ResourceLocation GLYPHS = ResourceLocation.withDefaultNamespace("default/0");
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /**
     * Each character counts a fixed 6 pixels here, unlike Minecraft, which adds up each glyph's
     * own advance.
     */
    public int width(String text) { return text.length() * ADVANCE; }

    public int width(Component text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / ADVANCE)));
    }

    /** Word-wrapped lines no wider than {@code maxWidth} (a single word longer than that is cut). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (width(joined) <= maxWidth || line.isEmpty()) {
                line = joined;
            } else {
                lines.add(FormattedCharSequence.of(line));
                line = word;
            }
            while (width(line) > maxWidth) {
                String head = plainSubstrByWidth(line, maxWidth);
                lines.add(FormattedCharSequence.of(head));
                line = line.substring(head.length());
            }
        }
        if (!line.isEmpty()) lines.add(FormattedCharSequence.of(line));
        return lines;
    }

    /**
     * Shadow, display mode and background colour are ignored here, while Minecraft draws a shadow
     * copy when asked.
     */
    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        String s = text.getString();
        VertexConsumer vc = buffers.getBuffer(RenderType.text(GLYPHS));
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) continue;
            float x0 = x + i * ADVANCE, x1 = x0 + ADVANCE - 1;
            float[][] corners = {{x0, y + 8}, {x1, y + 8}, {x1, y}, {x0, y}};
            // The uv is always 0,0 here, not each glyph's place in the font texture.
            for (float[] c : corners) vc.addVertex(pose, c[0], c[1], 0f).setColor(color).setUv(0f, 0f).setLight(light);
        }
        if (buffers instanceof MultiBufferSource.BufferSource recorder) recorder.recordText(s);
        return (int) x + width(s);
    }
}
