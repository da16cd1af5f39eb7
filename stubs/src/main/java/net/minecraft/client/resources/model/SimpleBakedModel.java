// Stand-in for Minecraft's SimpleBakedModel: quads per culled face and unculled, one particle sprite, one render type.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

public class SimpleBakedModel implements BakedModel {
    private final Map<Direction, List<BakedQuad>> culled;
    private final List<BakedQuad> unculled;
    private final TextureAtlasSprite particle;
    private final RenderType renderType;
    private final boolean custom;

    public SimpleBakedModel(Map<Direction, List<BakedQuad>> culled, List<BakedQuad> unculled,
                            TextureAtlasSprite particle, RenderType renderType, boolean custom) {
        this.culled = culled;
        this.unculled = unculled;
        this.particle = particle;
        this.renderType = renderType;
        this.custom = custom;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random) {
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    @Override
    public boolean isCustomRenderer() { return custom; }

    @Override
    public TextureAtlasSprite getParticleIcon() { return particle; }

    @Override
    public List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return List.of(renderType);
    }
}
