// Stand-in for Minecraft's ModelLayers: the entity model layers the mod names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation BAT = main("bat");
    public static final ModelLayerLocation BELL = main("bell");
    public static final ModelLayerLocation SNOW_GOLEM = main("snow_golem");
    public static final ModelLayerLocation SPIDER = main("spider");

    /**
     * Unlike the game, this stub neither records the layers nor rejects duplicates.
     */
    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(name), "main");
    }
}
