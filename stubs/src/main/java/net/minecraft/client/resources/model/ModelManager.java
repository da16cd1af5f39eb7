// Stand-in for Minecraft's ModelManager: the baked models by location. Baking (the game reads model JSONs) is plain here:
// every block state gets a cube whose six faces carry the block's texture, block/<id path> with _stage<age> for an age
// and _bottom/_top for a double block's halves; solid blocks draw solid, the rest cutout.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = cube(ResourceLocation.withDefaultNamespace("missingno"), RenderType.solid());
    private final BlockModelShaper blockModelShaper = new BlockModelShaper(this);

    /** Host: bakes a model for every block state; returns the map ModelEvent.ModifyBakingResult may change. */
    public Map<ModelResourceLocation, BakedModel> bake() {
        models.clear();
        for (Block block : BuiltInRegistries.BLOCK) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                if (state.getRenderShape() == RenderShape.INVISIBLE) continue;
                models.put(BlockModelShaper.stateToModelLocation(state),
                        cube(texture(state), state.canOcclude() ? RenderType.solid() : RenderType.cutout()));
            }
        }
        return models;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missing);
    }

    public BakedModel getMissingModel() { return missing; }

    public BlockModelShaper getBlockModelShaper() { return blockModelShaper; }

    private static ResourceLocation texture(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = "block/" + id.getPath();
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals("age")) path += "_stage" + state.getValue(property);
        }
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            path += state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER ? "_bottom" : "_top";
        }
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), path);
    }

    /** Host: a unit cube, each face culled on its side, all faces one sprite. */
    public static BakedModel cube(ResourceLocation texture, RenderType type) {
        TextureAtlasSprite sprite = TextureAtlas.of(InventoryMenu.BLOCK_ATLAS).getSprite(texture);
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) faces.put(d, List.of(face(d, sprite)));
        return new SimpleBakedModel(faces, List.of(), sprite, type, false);
    }

    /** Host: one face of the unit cube, corners counter-clockwise seen from outside. */
    public static BakedQuad face(Direction d, TextureAtlasSprite sprite) {
        int nx = d.getStepX(), ny = d.getStepY(), nz = d.getStepZ();
        // Two in-plane axes a and b, with a x b = the normal.
        int[] a = ny != 0 ? new int[] {1, 0, 0} : new int[] {-nz, 0, nx};
        int[] b = ny != 0 ? new int[] {0, 0, -ny} : new int[] {0, 1, 0};
        int[] data = new int[32];
        float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            float s = corners[i][0] - 0.5f, t = corners[i][1] - 0.5f;
            float[] p = {0.5f + nx * 0.5f + a[0] * s + b[0] * t, 0.5f + ny * 0.5f + a[1] * s + b[1] * t,
                    0.5f + nz * 0.5f + a[2] * s + b[2] * t};
            int o = i * 8;
            data[o] = Float.floatToRawIntBits(p[0]);
            data[o + 1] = Float.floatToRawIntBits(p[1]);
            data[o + 2] = Float.floatToRawIntBits(p[2]);
            data[o + 3] = -1;
            data[o + 4] = Float.floatToRawIntBits(sprite.getU(corners[i][0]));
            data[o + 5] = Float.floatToRawIntBits(sprite.getV(1 - corners[i][1]));
        }
        return new BakedQuad(data, -1, d, sprite, true);
    }
}
