// Stand-in for Minecraft's BlockModelShaper: a block state's model location and its baked model.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    private final ModelManager modelManager;

    public BlockModelShaper(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getBlockModel(BlockState state) {
        // The model manager is asked on every call, whereas the game reads a per-state cache that
        // it refills on each resource reload.
        return modelManager.getModel(stateToModelLocation(state));
    }

    /** {@code id#name=value,...}, properties sorted by name, as the blockstate files key variants. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        List<String> values = new ArrayList<>();
        state.getValues().forEach((p, v) -> values.add(p.getName() + "=" + ((Property) p).getName(v)));
        values.sort(null);
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), String.join(",", values));
    }
}
