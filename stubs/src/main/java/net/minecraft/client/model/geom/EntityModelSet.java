// Stand-in for Minecraft's EntityModelSet: baked entity model layers (no layer definitions exist here: each is an empty root).
package net.minecraft.client.model.geom;

import java.util.Map;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        return new ModelPart(Map.of());
    }
}
