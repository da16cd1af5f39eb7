package com.elvedex.loamnvessel.client.inlay;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;
import net.minecraft.world.level.block.entity.DecoratedPotPatterns;

/**
 * Resolves a decorated-pot sherd to its pattern texture, or to a recolored copy of it
 * tinted with a given colour. Recolored textures are built on the client from the
 * pattern resource, registered as dynamic textures and cached per pattern and colour.
 */
public final class SherdTextures {
    /**
     * Results live for the class's lifetime and nothing removes entries. Failed builds are stored
     * as FAILED so a broken pattern is not re-read on every call.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Only a marker compared by identity in recolored; it never names a registered texture.
     */
    private static final ResourceLocation FAILED =
            ResourceLocation.fromNamespaceAndPath("loamnvessel", "failed");

    /** The brightness factor applied to the pattern's darkest pixels; the brightest get the full colour. */
    private static final float SHADOW = 0.38f;

    /**
     * Static helpers only; no instances.
     */
    private SherdTextures() {}

    /** The stock pattern texture for a sherd, or null when the item decorates no pot. */
    public static @Nullable ResourceLocation patternTexture(Item sherd) {
        ResourceKey<DecoratedPotPattern> key = DecoratedPotPatterns.getPatternFromItem(sherd);
        // Items that decorate no pot have no pattern key, so they have no texture either.
        if (key == null) return null;
        Material material = Sheets.getDecoratedPotMaterial(key);
        return material != null ? material.texture() : null;
    }

    /** The sherd's pattern recolored with the given colour, or null when there is no
     * pattern or the recolored texture could not be built. */
    public static @Nullable ResourceLocation recolored(Item sherd, int rgb) {
        ResourceLocation pattern = patternTexture(sherd);
        if (pattern == null) return null;
        // Alpha bits are masked off, so colours that differ only in alpha share one entry. For
        // example, 0x80FF8000 and 0xFF8000 both key as "<pattern>#ff8000".
        String key = pattern + "#" + Integer.toHexString(rgb & 0xFFFFFF);
        ResourceLocation cached = CACHE.get(key);
        // A cached FAILED turns into null and is never retried.
        if (cached != null) return cached == FAILED ? null : cached;
        ResourceLocation made = build(pattern, rgb & 0xFFFFFF);
        // The colour passed to build is masked the same way as the key, so one key always maps to
        // one texture id.
        CACHE.put(key, made != null ? made : FAILED);
        return made;
    }

    /**
     * Reads the pattern image, normalises each pixel's luminance between the darkest
     * and brightest opaque pixels, and scales the given colour by it (from
     * {@link #SHADOW} up to full), keeping the original alpha.
     */
    private static @Nullable ResourceLocation build(ResourceLocation pattern, int rgb) {
        // Turns a texture id into its resource file, e.g. "a/b" becomes "textures/a/b.png".
        ResourceLocation png = pattern.withPath(p -> "textures/" + p + ".png");
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(png);
        if (resource.isEmpty()) return null;
        try (InputStream in = resource.get().open(); NativeImage src = NativeImage.read(in)) {
            int w = src.getWidth(), h = src.getHeight();
            float minLum = 255f, maxLum = 0f;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = src.getPixelRGBA(x, y);
                    // Fully transparent pixels are left out of the range so they cannot stretch
                    // it.
                    if (((p >>> 24) & 0xFF) == 0) continue;
                    float l = lum(p);
                    minLum = Math.min(minLum, l);
                    maxLum = Math.max(maxLum, l);
                }
            }
            float span = Math.max(1f, maxLum - minLum); // avoids dividing by zero on a flat image
            int tr = (rgb >> 16) & 0xFF, tg = (rgb >> 8) & 0xFF, tb = rgb & 0xFF;
            NativeImage out = new NativeImage(w, h, false);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = src.getPixelRGBA(x, y);
                    int a = (p >>> 24) & 0xFF;
                    // 0 = the pattern's darkest, 1 = its brightest; a darker transparent pixel stays at 0
                    float t = Math.max(0f, (lum(p) - minLum) / span);
                    // With SHADOW 0.38: t = 0 gives k = 0.38, t = 0.5 gives 0.69, and t = 1 gives
                    // 1. A red channel of 200 at k = 0.38 becomes 76.
                    float k = SHADOW + (1f - SHADOW) * t;
                    int r = Math.min(255, Math.round(tr * k));
                    int g = Math.min(255, Math.round(tg * k));
                    int b = Math.min(255, Math.round(tb * k));
                    // NativeImage packs pixels as ABGR, with red in the low byte. That is why blue
                    // shifts by 16 here and why lum reads red from the low byte.
                    out.setPixelRGBA(x, y, (a << 24) | (b << 16) | (g << 8) | r);
                }
            }
            // The path carries the pattern's namespace, path and colour, so each pattern and
            // colour pair gets its own registered id.
            String safe = pattern.getNamespace() + "/" + pattern.getPath() + "_" + Integer.toHexString(rgb);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("loamnvessel", "dynamic/sherd/" + safe);
            // out is not closed here because the DynamicTexture takes it over.
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(out));
            return id;
        } catch (Exception e) {
            // recolored caches this null as FAILED.
            return null; // an unreadable pattern yields no recolored texture
        }
    }

    /**
     * Expects NativeImage's ABGR layout. The BT.601 weights sum to 1, so the result stays within 0
     * to 255.
     */
    private static float lum(int abgr) {
        int r = abgr & 0xFF, g = (abgr >> 8) & 0xFF, b = (abgr >> 16) & 0xFF;
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }
}
