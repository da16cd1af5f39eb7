// Stand-in for Minecraft's TextureAtlasSprite: a named texture's rectangle on an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;
    private final float u0, v0, u1, v1;

    TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name, float u0, float v0, float u1, float v1) {
        this.atlasLocation = atlasLocation;
        this.name = name;
        this.u0 = u0;
        this.v0 = v0;
        this.u1 = u1;
        this.v1 = v1;
    }

    public ResourceLocation atlasLocation() { return atlasLocation; }

    /** Host: the texture's name, e.g. minecraft:block/clay (the game's contents().name()). */
    public ResourceLocation name() { return name; }

    public float getU0() { return u0; }

    public float getU1() { return u1; }

    public float getV0() { return v0; }

    public float getV1() { return v1; }

    /** A point across the sprite, 0..1, in atlas uv. */
    public float getU(float fraction) { return u0 + (u1 - u0) * fraction; }

    public float getV(float fraction) { return v0 + (v1 - v0) * fraction; }

    /** How far across the sprite (0..1) an atlas u lies. */
    public float getUOffset(float u) { return (u - u0) / (u1 - u0); }

    public float getVOffset(float v) { return (v - v0) / (v1 - v0); }

    @Override
    public String toString() { return name.toString(); }
}
