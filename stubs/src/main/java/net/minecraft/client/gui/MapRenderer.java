// Stand-in for Minecraft's MapRenderer: draws a map's 128x128 picture as one quad with the map's own texture.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapRenderer {
    /**
     * Only the picture quad is drawn here; Minecraft also draws the map's decorations.
     */
    public void render(PoseStack pose, MultiBufferSource buffers, MapId id, MapItemSavedData data, boolean active, int light) {
        VertexConsumer vc = buffers.getBuffer(RenderType.text(ResourceLocation.withDefaultNamespace("map/" + id.id())));
        float[][] corners = {{0, 128, 0, 1}, {128, 128, 1, 1}, {128, 0, 1, 0}, {0, 0, 0, 0}};
        for (float[] c : corners) {
            vc.addVertex(pose.last(), c[0], c[1], -0.01f).setColor(255, 255, 255, 255).setUv(c[2], c[3]).setLight(light);
        }
    }
}
