// Stand-in for Minecraft's TextureManager: takes textures registered by id (nothing here reads them back).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void register(ResourceLocation id, DynamicTexture texture) {}
}
