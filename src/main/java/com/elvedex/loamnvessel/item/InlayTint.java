package com.elvedex.loamnvessel.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Accumulator for the layered tint rule:
 *
 * <pre>  for each layer:  rgb_sum += dye_rgb;  max_sum += max(r,g,b)
 *  final:        avg_dye  = rgb_sum / count
 *                scale    = (max_sum / count) / max(avg_dye)
 *                result   = clamp(avg_dye * scale)</pre>
 *
 * <ul>
 *   <li><b>Brightness preservation</b> &mdash; post-scaling restores the highest channel of
 *       the mean to the mean brightness of the layers, keeping a layered result from going
 *       dull.</li>
 *   <li><b>Order independence</b> &mdash; {@code plus} only sums, so any insertion order
 *       yields the same {@code resolve}.</li>
 * </ul>
 *
 * An accumulator with no layers resolves to {@code (potBodyRgb & 0xFFFFFF)}.
 *
 * <p>Channel means use integer truncation; the scaled channels are truncated and clamped to 0..255.</p>
 */
public record InlayTint(int sumR, int sumG, int sumB, int sumMax, int count) {

    /**
     * Zero layers, so it resolves to the pot body colour.
     */
    public static final InlayTint NONE = new InlayTint(0, 0, 0, 0, 0);

    /** {@code dyeRgb} is {@code 0xRRGGBB} unpacked. Returns a new accumulator with the layer added. */
    public InlayTint plus(int dyeRgb) {
        // Bits above 0xFFFFFF, such as alpha, are masked off.
        int r = (dyeRgb >> 16) & 0xFF;
        int g = (dyeRgb >> 8) & 0xFF;
        int b = dyeRgb & 0xFF;
        return new InlayTint(
                sumR + r,
                sumG + g,
                sumB + b,
                sumMax + Math.max(r, Math.max(g, b)),
                count + 1
        );
    }

    /** Resolve against the pot's body RGB. Returns {@code 0xRRGGBB} (alpha-free). */
    public int resolve(int potBodyRgb) {
        // Also covers a negative count read from saved or network data, which the codecs do not
        // reject.
        if (count <= 0) return potBodyRgb & 0xFFFFFF;

        // per-channel mean, integer truncation
        int avgR = sumR / count;
        int avgG = sumG / count;
        int avgB = sumB / count;
        int avgMax = sumMax / count;

        // brightness restore: scale = mean brightness / max(avg_dye); result = clamp(avg_dye * scale)
        int maxOfAvg = Math.max(avgR, Math.max(avgG, avgB));
        // All-black layers give maxOfAvg 0, and scale 1 avoids dividing by zero. Example: layers
        // 0xC80000 and 0x000064 give sums 200,0,100, sumMax 300 and count 2. That makes means
        // 100,0,50, avgMax 150 and scale 1.5, so the result is 0x96004B.
        float scale = maxOfAvg <= 0 ? 1.0f : (float) avgMax / maxOfAvg;
        int r = clamp((int) (avgR * scale));
        int g = clamp((int) (avgG * scale));
        int b = clamp((int) (avgB * scale));
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        // Keeps float rounding from pushing a channel outside 0..255.
        return Math.max(0, Math.min(255, v));
    }

    /**
     * Stores the raw sums rather than the resolved colour, so layers can still be added after
     * loading.
     */
    public static final Codec<InlayTint> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("sum_r").forGetter(InlayTint::sumR),
            Codec.INT.fieldOf("sum_g").forGetter(InlayTint::sumG),
            Codec.INT.fieldOf("sum_b").forGetter(InlayTint::sumB),
            Codec.INT.fieldOf("sum_max").forGetter(InlayTint::sumMax),
            Codec.INT.fieldOf("count").forGetter(InlayTint::count)
    ).apply(i, InlayTint::new));

    public static final StreamCodec<ByteBuf, InlayTint> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, InlayTint::sumR,
            ByteBufCodecs.VAR_INT, InlayTint::sumG,
            ByteBufCodecs.VAR_INT, InlayTint::sumB,
            ByteBufCodecs.VAR_INT, InlayTint::sumMax,
            ByteBufCodecs.VAR_INT, InlayTint::count,
            InlayTint::new
    );
}
