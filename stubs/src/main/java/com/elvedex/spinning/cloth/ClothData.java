// Stand-in for Spinning's ClothData: a cloth's material (the cloth component's value).
package com.elvedex.spinning.cloth;

import net.minecraft.resources.ResourceLocation;

public record ClothData(ResourceLocation material) {
}
