// Stand-in for Minecraft's EntityRenderDispatcher: the camera's orientation that billboards turn to (a camera looking north, unturned).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() { return cameraOrientation; }
}
