// Stand-in for Minecraft's ModelPart: a named tree of entity model parts with offsets, rotations and their boxes; drawing
// records each box's six faces.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;

public final class ModelPart {
    public float x, y, z;
    public float xRot;
    public float yRot;
    public float zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /**
     * There is no visibility flag here, so every part is drawn, whereas Minecraft skips parts
     * marked not visible.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) cube.draw(poseStack.last(), buffer, packedLight, packedOverlay);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }

    /** Each box of this part and its children, with the pose it is drawn in. */
    public void visit(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(poseStack.last(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(poseStack, visitor, path + "/" + name));
        poseStack.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** A box in model units (sixteenths of a block). */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }

        /** The six faces, each a quad over the whole texture. */
        void draw(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
            float[] lo = {minX / 16f, minY / 16f, minZ / 16f}, hi = {maxX / 16f, maxY / 16f, maxZ / 16f};
            for (int axis = 0; axis < 3; axis++) {
                for (int side = 0; side < 2; side++) {
                    float[] n = new float[3];
                    n[axis] = side == 0 ? -1 : 1;
                    for (int corner = 0; corner < 4; corner++) {
                        float[] p = new float[3];
                        p[axis] = side == 0 ? lo[axis] : hi[axis];
                        int a = (axis + 1) % 3, b = (axis + 2) % 3;
                        p[a] = corner == 1 || corner == 2 ? hi[a] : lo[a];
                        p[b] = corner >= 2 ? hi[b] : lo[b];
                        buffer.addVertex(pose, p[0], p[1], p[2]).setColor(-1).setUv(p[a] == hi[a] ? 1 : 0, p[b] == hi[b] ? 1 : 0)
                                .setOverlay(overlay).setLight(light).setNormal(pose, n[0], n[1], n[2]);
                    }
                }
            }
        }
    }
}
