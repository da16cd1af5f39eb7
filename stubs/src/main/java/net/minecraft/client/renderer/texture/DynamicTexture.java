// Stand-in for Minecraft's DynamicTexture: a texture made on the client from an image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public DynamicTexture(NativeImage pixels) {}
}
