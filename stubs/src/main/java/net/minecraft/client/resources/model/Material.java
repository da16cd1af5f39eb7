// Stand-in for Minecraft's Material: a texture on an atlas; its buffer maps 0..1 uv onto the sprite's rectangle.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation atlasLocation, ResourceLocation texture) {
    public TextureAtlasSprite sprite() {
        // Any name gets its own sprite here, added on first lookup; the game's atlas gives its
        // missing sprite for a name it never stitched.
        return TextureAtlas.of(atlasLocation).getSprite(texture);
    }

    public VertexConsumer buffer(MultiBufferSource source, Function<ResourceLocation, RenderType> type) {
        VertexConsumer out = source.getBuffer(type.apply(atlasLocation));
        TextureAtlasSprite sprite = sprite();
        return new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { out.addVertex(x, y, z); return this; }
            public VertexConsumer setColor(int r, int g, int b, int a) { out.setColor(r, g, b, a); return this; }
            public VertexConsumer setUv(float u, float v) { out.setUv(sprite.getU(u), sprite.getV(v)); return this; }
            public VertexConsumer setUv1(int u, int v) { out.setUv1(u, v); return this; }
            public VertexConsumer setUv2(int u, int v) { out.setUv2(u, v); return this; }
            public VertexConsumer setNormal(float x, float y, float z) { out.setNormal(x, y, z); return this; }
        };
    }
}
