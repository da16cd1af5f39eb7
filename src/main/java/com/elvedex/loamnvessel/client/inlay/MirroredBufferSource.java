package com.elvedex.loamnvessel.client.inlay;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Buffer source for drawing under an x-scale of -1. A mirror reverses the
 * winding of every quad, so each full 4-vertex quad passed through here is
 * written to the parent in reverse vertex order to keep it facing outward.
 */
final class MirroredBufferSource implements MultiBufferSource {

    private final MultiBufferSource parent;
    /**
     * One reversing consumer per render type, reused across calls. Insertion order keeps the flush
     * order stable.
     */
    private final Map<RenderType, Reversing> consumers = new LinkedHashMap<>();

    MirroredBufferSource(MultiBufferSource parent) {
        this.parent = parent;
    }

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        // Write out anything pending before another buffer is handed out.
        flush();
        return consumers.computeIfAbsent(type, Reversing::new);
    }

    /** Write out every held quad — callers flush in a finally. */
    void flush() {
        // Each consumer writes its held vertices out to the parent.
        for (Reversing r : consumers.values()) r.flush();
    }

    private static final class Vertex {
        float x, y, z;
        /**
         * The flags record which elements were set, so write() replays exactly those calls.
         */
        boolean hasColor, hasUv, hasUv1, hasUv2, hasNormal;
        int r, g, b, a;
        float u, v;
        int u1, v1, u2, v2;
        float nx, ny, nz;
    }

    private final class Reversing implements VertexConsumer {
        private final RenderType type;
        private final List<Vertex> pending = new ArrayList<>(4);
        private Vertex current;

        Reversing(RenderType type) {
            this.type = type;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // A consumer holds at most one quad: the fifth vertex sends the previous four out
            // first.
            if (pending.size() == 4) flush(); // one quad per flush
            current = new Vertex();
            current.x = x;
            current.y = y;
            current.z = z;
            // Later set* calls apply to this vertex until the next addVertex.
            pending.add(current);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            current.hasColor = true;
            current.r = r;
            current.g = g;
            current.b = b;
            current.a = a;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            current.hasUv = true;
            current.u = u;
            current.v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            current.hasUv1 = true;
            current.u1 = u;
            current.v1 = v;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            current.hasUv2 = true;
            current.u2 = u;
            current.v2 = v;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            current.hasNormal = true;
            current.nx = x;
            current.ny = y;
            current.nz = z;
            return this;
        }

        void flush() {
            if (pending.isEmpty()) return;
            VertexConsumer out = parent.getBuffer(type);
            if (pending.size() == 4) {
                // Reversed, the mirror image sees the original face winding
                for (int i = 3; i >= 0; i--) write(out, pending.get(i));
            } else {
                // A partial quad has no well-defined order to reverse
                for (Vertex v : pending) write(out, v);
            }
            pending.clear();
            current = null;
        }

        private void write(VertexConsumer out, Vertex v) {
            // Attributes are replayed only if they were set, always in this fixed order.
            out.addVertex(v.x, v.y, v.z);
            if (v.hasColor) out.setColor(v.r, v.g, v.b, v.a);
            if (v.hasUv) out.setUv(v.u, v.v);
            if (v.hasUv1) out.setUv1(v.u1, v.v1);
            if (v.hasUv2) out.setUv2(v.u2, v.v2);
            if (v.hasNormal) out.setNormal(v.nx, v.ny, v.nz);
        }
    }
}
