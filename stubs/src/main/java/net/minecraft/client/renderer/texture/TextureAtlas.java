// Stand-in for Minecraft's TextureAtlas: sprites stitched by name, each in a cell of a 64x64 grid (inset by half a
// cell, so every uv inside a sprite names it). Sprites are added the first time a name is looked up.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class TextureAtlas {
    private static final int GRID = 64;
    private static final Map<ResourceLocation, TextureAtlas> ATLASES = new HashMap<>();

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();
    private final List<ResourceLocation> names = new ArrayList<>();

    private TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    /** Host: the atlas at this location, made on first use. */
    public static TextureAtlas of(ResourceLocation location) {
        return ATLASES.computeIfAbsent(location, TextureAtlas::new);
    }

    /** Host: the atlas at this location, or null when the texture is no atlas. */
    @Nullable
    public static TextureAtlas get(ResourceLocation location) {
        return ATLASES.get(location);
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int i = names.size();
            names.add(n);
            float u = (i % GRID) / (float) GRID, v = (i / GRID) / (float) GRID, size = 0.5f / GRID;
            return new TextureAtlasSprite(location, n, u, v, u + size, v + size);
        });
    }

    /** Host: the name of the sprite whose cell holds this uv. */
    public ResourceLocation spriteAt(float u, float v) {
        int i = (int) Math.floor(v * GRID) * GRID + (int) Math.floor(u * GRID);
        return i >= 0 && i < names.size() ? names.get(i) : location;
    }

    public ResourceLocation location() { return location; }
}
