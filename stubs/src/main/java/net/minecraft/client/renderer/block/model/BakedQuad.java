// Stand-in for Minecraft's BakedQuad: four packed vertices (8 ints each: x, y, z, colour, u, v, light, normal), a face and a sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] vertices;
    protected final int tintIndex;
    protected final Direction direction;
    protected final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    public int[] getVertices() { return vertices; }

    public boolean isTinted() { return tintIndex != -1; }

    public int getTintIndex() { return tintIndex; }

    public TextureAtlasSprite getSprite() { return sprite; }

    public Direction getDirection() { return direction; }

    public boolean isShade() { return shade; }
}
