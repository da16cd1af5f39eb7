// Stand-in for Minecraft's EntityModelSet: the baked entity model layers. No geometry tables here: each part a layer
// names is one box, enough to record what is drawn with which texture.
package net.minecraft.client.model.geom;

import java.util.Map;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class EntityModelSet {
    /** The parts of each layer the mod draws, parents before children. */
    private static final Map<ModelLayerLocation, String> PARTS = Map.of(
            ModelLayers.BAT, "head body body/right_wing body/right_wing/right_wing_tip body/left_wing body/left_wing/left_wing_tip",
            ModelLayers.BELL, "bell_body",
            ModelLayers.SNOW_GOLEM, "head upper_body lower_body left_arm right_arm",
            ModelLayers.SPIDER, "head body0 body1 right_hind_leg left_hind_leg right_middle_hind_leg left_middle_hind_leg"
                    + " right_middle_front_leg left_middle_front_leg right_front_leg left_front_leg");

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        String parts = PARTS.get(layer);
        if (parts == null) throw new IllegalArgumentException("No model for layer " + layer);
        MeshDefinition mesh = new MeshDefinition();
        for (String path : parts.split(" ")) {
            PartDefinition parent = mesh.getRoot();
            String[] names = path.split("/");
            for (int i = 0; i < names.length - 1; i++) parent = parent.getChild(names[i]);
            parent.addOrReplaceChild(names[names.length - 1], CubeListBuilder.create().addBox(-4, -4, -4, 8, 8, 8), PartPose.ZERO);
        }
        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }
}
