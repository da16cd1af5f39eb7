// Stand-in for Spinning's ClothTextures: a cloth material's texture.
package com.elvedex.spinning.client;

import com.elvedex.spinning.cloth.ClothData;
import net.minecraft.resources.ResourceLocation;

public final class ClothTextures {
    private ClothTextures() {}

    public static ResourceLocation cloth(ClothData data) {
        return ResourceLocation.fromNamespaceAndPath(data.material().getNamespace(), "textures/cloth/" + data.material().getPath() + ".png");
    }
}
