// Stand-in for Minecraft's MultiBufferSource: hands out one vertex consumer per render type. Its BufferSource records
// what was drawn (vertex counts per render type and texture, atlas sprites told apart by their uv, and the box the
// vertices span) and the text drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** The game's immediate buffer source; here it records instead of drawing. */
    class BufferSource implements MultiBufferSource {
        private final Map<String, Integer> vertices = new TreeMap<>();
        private final Map<String, float[]> bounds = new HashMap<>();
        private final List<String> text = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new Recorder(type);
        }

        public void endBatch(RenderType type) {}

        public void endBatch() {}

        /** Host (the font): a line of text drawn into this source. */
        public void recordText(String line) {
            text.add(line);
        }

        /** Host: "render type texture: n vertices" lines, sorted (with the box the vertices span, if asked), then the text drawn. */
        public List<String> report(boolean withBounds) {
            List<String> out = new ArrayList<>();
            vertices.forEach((k, n) -> {
                float[] b = bounds.get(k);
                out.add(k + ": " + n + (withBounds ? String.format(Locale.ROOT, " in x %.2f..%.2f y %.2f..%.2f z %.2f..%.2f",
                        b[0], b[3], b[1], b[4], b[2], b[5]) : ""));
            });
            text.forEach(t -> out.add("text \"" + t + "\""));
            return out;
        }

        /** Counts each vertex under its render type and texture; in an atlas, the sprite its uv falls in. */
        private final class Recorder implements VertexConsumer {
            private final RenderType type;
            private final float[] at = new float[3];

            Recorder(RenderType type) {
                this.type = type;
            }

            private void count(ResourceLocation texture) {
                String key = type.name() + " " + texture;
                vertices.merge(key, 1, Integer::sum);
                float[] b = bounds.computeIfAbsent(key, k -> new float[] {at[0], at[1], at[2], at[0], at[1], at[2]});
                for (int i = 0; i < 3; i++) {
                    b[i] = Math.min(b[i], at[i]);
                    b[i + 3] = Math.max(b[i + 3], at[i]);
                }
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                at[0] = x;
                at[1] = y;
                at[2] = z;
                // Textures from an atlas are counted when the uv arrives.
                if (TextureAtlas.get(type.texture()) == null) count(type.texture());
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                TextureAtlas atlas = TextureAtlas.get(type.texture());
                if (atlas != null) count(atlas.spriteAt(u, v));
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

            @Override
            public VertexConsumer setUv1(int u, int v) { return this; }

            @Override
            public VertexConsumer setUv2(int u, int v) { return this; }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) { return this; }
        }
    }
}
