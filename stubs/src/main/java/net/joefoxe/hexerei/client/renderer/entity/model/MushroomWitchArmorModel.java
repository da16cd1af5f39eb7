// Stand-in for Hexerei's MushroomWitchArmorModel: only its layer definition, a head under a brimmed mushroom cap.
package net.joefoxe.hexerei.client.renderer.entity.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class MushroomWitchArmorModel {
    public static MeshDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO)
                .addOrReplaceChild("hat", CubeListBuilder.create().addBox(-8, -9, -8, 16, 1, 16).addBox(-3, -15, -3, 6, 6, 6),
                        PartPose.ZERO);
        return mesh;
    }
}
