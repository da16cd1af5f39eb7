// Stand-in for NeoForge's IQuadTransformer: rewrites baked quads' packed vertex data.
package net.neoforged.neoforge.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;

@FunctionalInterface
public interface IQuadTransformer {
    int STRIDE = 8;
    int UV0 = 4;
    int UV2 = 6;

    void processInPlace(BakedQuad quad);

    default List<BakedQuad> process(List<BakedQuad> quads) {
        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad quad : quads) {
            BakedQuad copy = new BakedQuad(quad.getVertices().clone(), quad.getTintIndex(), quad.getDirection(),
                    quad.getSprite(), quad.isShade());
            processInPlace(copy);
            out.add(copy);
        }
        return out;
    }
}
