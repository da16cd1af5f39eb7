// Stand-in for Exposure's ImageRenderer: draws a picture as one textured quad in the pose's plane.
package io.github.mortuusars.exposure.client.render.image;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import io.github.mortuusars.exposure.client.image.renderable.RenderableImage;
import io.github.mortuusars.exposure.util.color.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ImageRenderer {
    public void render(RenderableImage image, PoseStack poseStack, MultiBufferSource buffers, RenderCoordinates at, int light, Color color) {
        VertexConsumer out = buffers.getBuffer(RenderType.text(image.texture()));
        float[][] corners = {{at.x0(), at.y1(), 0, 1}, {at.x1(), at.y1(), 1, 1}, {at.x1(), at.y0(), 1, 0}, {at.x0(), at.y0(), 0, 0}};
        for (float[] c : corners) {
            out.addVertex(poseStack.last(), c[0], c[1], 0).setColor(color.argb()).setUv(c[2], c[3]).setLight(light);
        }
    }
}
