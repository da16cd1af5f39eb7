// Stand-in for NeoForge's QuadTransformers: the transformer that makes quads draw at full brightness.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.LightTexture;

public final class QuadTransformers {
    private QuadTransformers() {}

    public static IQuadTransformer settingMaxEmissivity() {
        return quad -> {
            int[] v = quad.getVertices();
            for (int i = 0; i < 4; i++) v[i * IQuadTransformer.STRIDE + IQuadTransformer.UV2] = LightTexture.FULL_BRIGHT;
        };
    }
}
