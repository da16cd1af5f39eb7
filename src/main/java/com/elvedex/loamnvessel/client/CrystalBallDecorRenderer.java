package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.decor.DecorAnim;
import com.elvedex.loamnvessel.decor.MoonClock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.RenderTypeHelper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders a hexerei crystal ball on a pot: its stand, the spinning and bobbing orb, and a sun or
 * moon disc inside the orb facing the camera. Spin, bob and disc opacity come from the pot's
 * DecorAnim.
 */
public final class CrystalBallDecorRenderer {
    private CrystalBallDecorRenderer() {
    }

    /**
     * The same key names both the item and the ball block.
     */
    private static final ResourceLocation ITEM = ResourceLocation.fromNamespaceAndPath("hexerei", "crystal_ball");
    private static final ResourceLocation STAND = ResourceLocation.fromNamespaceAndPath("hexerei", "crystal_ball_stand");
    private static final ModelResourceLocation ORB = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("hexerei", "block/crystal_ball_orb1"));
    private static final ModelResourceLocation ORB2 = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("hexerei", "block/crystal_ball_orb2"));

    /** Vanilla's moon phase texture: four phases across, two rows tall. */
    private static final ResourceLocation MOON = ResourceLocation.withDefaultNamespace("textures/environment/moon_phases.png");
    private static final ResourceLocation SUN = ResourceLocation.withDefaultNamespace("textures/environment/sun.png");
    /** Multiplier applied to the animated spin when rendering the orb. */
    private static final float SPIN_RENDER_FACTOR = 4f;
    /** Moon disc size in block units. */
    private static final float MOON_SIZE = 0.6f;

    /** No Man's Land's Friend Moon texture, shown on the new moon when that mod is loaded. */
    private static final ResourceLocation FRIEND_MOON =
            ResourceLocation.fromNamespaceAndPath("nomansland", "textures/misc/friendmoon_phases.png");
    /** Frames across the Friend Moon texture. */
    private static final int FRIEND_MOON_FRAMES = 6;
    /**
     * null means not checked yet. The answer is cached after the first check and is not reset on
     * resource reload.
     */
    private static Boolean friendMoonAvailable;

    /** Cool tint for the vanilla moon and sun. */
    private static final float MOON_R = 0.8f;
    private static final float MOON_G = 0.8f;
    private static final float MOON_B = 0.86f;

    /** How far the disc is moved from the orb's centre toward the camera. */
    private static final float MOON_FORWARD = 0.225f;
    private static final float DISC_INSET = 0.25f;

    private static boolean friendMoonAvailable() {
        if (friendMoonAvailable == null) {
            // Needs both the mod and the texture, so a missing resource falls back to the vanilla
            // moon.
            friendMoonAvailable = ModList.get().isLoaded("nomansland")
                    && Minecraft.getInstance().getResourceManager().getResource(FRIEND_MOON).isPresent();
        }
        return friendMoonAvailable;
    }

    public static boolean isCrystalBall(ItemStack stack) {
        return ITEM.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** @return true if the crystal ball was drawn. */
    public static boolean render(PotBlockEntity pot, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Level level = pot.getLevel();
        if (level == null) {
            return false;
        }
        ModelManager models = Minecraft.getInstance().getModelManager();
        BakedModel orb = models.getModel(ORB);
        BakedModel orb2 = models.getModel(ORB2);
        BakedModel missing = models.getMissingModel();
        Block standBlock = BuiltInRegistries.BLOCK.get(STAND);
        Block ballBlock = BuiltInRegistries.BLOCK.get(ITEM);
        // Draws only when the models resolve, since unknown ones come back as the missing model,
        // and when the blocks are registered, since unknown keys come back as air. Otherwise the
        // caller is told nothing was drawn.
        if (orb != missing && orb2 != missing && standBlock != Blocks.AIR && ballBlock != Blocks.AIR) {
            DecorAnim anim = pot.decorAnim;
            float bob = DecorAnim.lerp(partialTick, anim.orbOffsetO, anim.orbOffset);          // 1/16ths
            float glowAmt = DecorAnim.lerp(partialTick, anim.moonAlphaO, anim.moonAlpha);          // moon disc opacity
            // When spin has wrapped past 360, it is unwrapped so the lerp turns forward. For
            // example, spinO 350 and spin 5 become a lerp from 350 to 365.
            float spinIn = DecorAnim.lerp(partialTick, anim.spinO,
                    anim.spinO > anim.spin ? anim.spin + 360f : anim.spin);
            BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
            // The crystal ball's stand, drawn under the orb.
            dispatcher.renderSingleBlock(standBlock.defaultBlockState(), poseStack, bufferSource, packedLight, packedOverlay);

            BlockState orbState = ballBlock.defaultBlockState();
            // Draw both orb models per render type, wrapped as entity render types.
            List<RenderType> orbTypes = new ArrayList<>();
            poseStack.pushPose();
            // bob is in sixteenths of a block.
            poseStack.translate(0.5f, 0.5f + bob / 16f, 0.5f);
            poseStack.mulPose(Axis.YP.rotationDegrees(spinIn * SPIN_RENDER_FACTOR));
            // orb2 is drawn before orb.
            for (BakedModel model : new BakedModel[]{orb2, orb}) {
                // A fixed seed keeps the render type list the same every frame.
                for (RenderType rt : model.getRenderTypes(orbState, RandomSource.create(42), ModelData.EMPTY)) {
                    RenderType entityRt = RenderTypeHelper.getEntityRenderType(rt, false);
                    orbTypes.add(entityRt);
                    VertexConsumer consumer = bufferSource.getBuffer(entityRt);
                    dispatcher.getModelRenderer().renderModel(poseStack.last(), consumer, orbState, model,
                            1f, 1f, 1f, packedLight, packedOverlay, ModelData.EMPTY, rt);
                }
            }
            poseStack.popPose();
            // Flush the orb's batches now, before the moon disc is drawn.
            if (bufferSource instanceof MultiBufferSource.BufferSource buf) {
                for (RenderType rt : orbTypes) {
                    buf.endBatch(rt);
                }
            }

            // Sun or moon disc inside the orb, facing the camera.
            if (glowAmt > 0.01f) {
                poseStack.pushPose();
                poseStack.translate(0.5f, 0.5f + bob / 16f, 0.5f);
                // The offset is taken before faceCamera, while the pose still carries the orb's
                // translation.
                towardCamera(poseStack, MOON_FORWARD);
                faceCamera(poseStack);
                drawMoon(level, poseStack, bufferSource, glowAmt);
                poseStack.popPose();
            }
            return true;
        }
        return false;
    }

    /**
     * Slides the current pose-stack origin a fixed distance toward the camera.
     */
    private static void towardCamera(PoseStack poseStack, float distance) {
        // Inverting the pose maps the view-space origin, the camera, into local coordinates.
        Vector3f camera = new Matrix4f(poseStack.last().pose()).invert().transformPosition(new Vector3f());
        // At the camera's own position the direction is undefined, and normalising would give NaN.
        if (camera.lengthSquared() < 1.0e-6f) {
            return;
        }
        camera.normalize().mul(distance);
        poseStack.translate(camera.x(), camera.y(), camera.z());
    }

    /**
     * Cancels the current rotation and turns the disc to face the camera.
     */
    private static void faceCamera(PoseStack poseStack) {
        Quaternionf q = poseStack.last().pose().getNormalizedRotation(new Quaternionf());
        // Removing the accumulated rotation first makes the disc follow only the camera
        // orientation.
        poseStack.mulPose(q.conjugate());
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        poseStack.mulPose(Axis.YP.rotationDegrees(180f));
    }

    /**
     * Draws the sun by day and the current moon phase by night. On the new moon the Friend Moon
     * (nomansland) is shown instead when available.
     */
    private static void drawMoon(Level level, PoseStack poseStack, MultiBufferSource bufferSource, float alpha) {
        ResourceLocation texture;
        float u0;
        float v0;
        float u1;
        float v1;
        if (!MoonClock.isNight(level)) {
            texture = SUN;
            u0 = 0f;
            v0 = 0f;
            u1 = 1f;
            v1 = 1f;
        } else {
            // For example, phase 5 gives column 1 and row 1, so u runs 0.25..0.5 and v 0.5..1.
            int phase = level.getMoonPhase();
            if (phase == MoonClock.NEW_MOON && friendMoonAvailable()) {
                // The last of the texture's frames.
                texture = FRIEND_MOON;
                // The last of six frames is u 5/6..1.
                u0 = (FRIEND_MOON_FRAMES - 1f) / FRIEND_MOON_FRAMES;
                v0 = 0f;
                u1 = 1f;
                v1 = 1f;
            } else {
                int column = phase % 4;
                int row = (phase / 4) % 2;
                texture = MOON;
                u0 = column / 4f;
                v0 = row / 2f;
                u1 = u0 + 0.25f;
                v1 = v0 + 0.5f;
            }
        }

        // Crop a quarter off each edge so the disc shows the centre of the frame.
        // For example, u 0.25..0.5 gives du 0.0625, which narrows it to 0.3125..0.4375.
        float du = (u1 - u0) * DISC_INSET;
        float dv = (v1 - v0) * DISC_INSET;
        u0 += du;
        u1 -= du;
        v0 += dv;
        v1 -= dv;

        // eyes blends additively, so darker colour draws fainter; this is why alpha scales RGB
        // while vertex alpha stays 1.
        VertexConsumer vc = bufferSource.getBuffer(RenderType.eyes(texture));
        PoseStack.Pose pose = poseStack.last();
        float s = MOON_SIZE / 2f;
        // Full-bright, so the disc glows regardless of the pot's light.
        int light = LightTexture.FULL_BRIGHT;
        // The vanilla sun and moon get the cool tint, the Friend Moon stays untinted; the fade
        // is applied by scaling the colour.
        boolean friend = texture == FRIEND_MOON;
        float r = (friend ? 1f : MOON_R) * alpha;
        float g = (friend ? 1f : MOON_G) * alpha;
        float b = (friend ? 1f : MOON_B) * alpha;
        // Front face.
        quadVertex(vc, pose, -s, -s, u0, v1, light, r, g, b);
        quadVertex(vc, pose, s, -s, u1, v1, light, r, g, b);
        quadVertex(vc, pose, s, s, u1, v0, light, r, g, b);
        quadVertex(vc, pose, -s, s, u0, v0, light, r, g, b);
        // Back face so it also shows from behind.
        quadVertex(vc, pose, -s, s, u0, v0, light, r, g, b);
        quadVertex(vc, pose, s, s, u1, v0, light, r, g, b);
        quadVertex(vc, pose, s, -s, u1, v1, light, r, g, b);
        quadVertex(vc, pose, -s, -s, u0, v1, light, r, g, b);
    }

    private static void quadVertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float u, float v, int light, float r, float g, float b) {
        vc.addVertex(pose, x, y, 0f)
                .setColor(r, g, b, 1f)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0f, 0f, 1f);
    }
}
