// Stand-in for Minecraft's ModelBlockRenderer: writes a baked model's quads into a vertex consumer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay, ModelData data,
                            @Nullable RenderType renderType) {
        RandomSource random = RandomSource.create(42L);
        for (Direction side : Direction.values()) {
            for (BakedQuad quad : model.getQuads(state, side, random, data, renderType)) {
                // Every quad gets the colour here, tinted or not; the game applies it only to
                // tinted quads and reseeds the random with 42 before each side's lookup.
                consumer.putBulkData(pose, quad, red, green, blue, 1f, light, overlay);
            }
        }
        for (BakedQuad quad : model.getQuads(state, null, random, data, renderType)) {
            consumer.putBulkData(pose, quad, red, green, blue, 1f, light, overlay);
        }
    }
}
