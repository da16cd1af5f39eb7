// Stand-in for Minecraft's PaintingTextureManager: painting art on the painting atlas, by the variant's asset id.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.PaintingVariant;

public class PaintingTextureManager {
    public static final ResourceLocation PAINTING_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/paintings.png");

    public TextureAtlasSprite get(PaintingVariant variant) {
        return TextureAtlas.of(PAINTING_ATLAS).getSprite(variant.assetId());
    }
}
