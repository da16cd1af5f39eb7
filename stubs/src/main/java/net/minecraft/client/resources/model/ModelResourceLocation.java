// Stand-in for Minecraft's ModelResourceLocation: a model's id plus its variant ("facing=north", "inventory", "standalone").
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
    public static ModelResourceLocation standalone(ResourceLocation id) {
        return new ModelResourceLocation(id, "standalone");
    }

    @Override
    public String toString() { return id + "#" + variant; }
}
