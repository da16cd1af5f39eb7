package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.decor.MoonClock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;

/** Decor critters drawn on a pot: bats, spiders and a snowman, all using vanilla's entity models. */
public final class CritterDecorRenderer {
    private CritterDecorRenderer() {
    }

    private static final ResourceLocation BAT_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/bat.png");
    private static final ResourceLocation SPIDER_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/spider/spider.png");
    private static final ResourceLocation SNOW_GOLEM_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/snow_golem.png");

    /** How many bats are drawn. */
    private static final int BATS = 3;
    /** Bat model scale. */
    private static final float BAT_SCALE = 0.09F;
    /** Spider model scale. */
    private static final float SPIDER_SCALE = 0.12F;
    /** Snow golem model scale. */
    private static final float SNOWMAN_SCALE = 0.15F;
    /** One descent-and-return cycle for the dangling spider, in ticks. */
    private static final float DANGLE_TICKS = 240f;

    /** Baked entity models, built once via the client's entity-model set and then reused. */
    private static final Map<ModelLayerLocation, ModelPart> MODELS = new HashMap<>();

    private static ModelPart model(ModelLayerLocation layer) {
        // Each layer is baked once on first use and reused afterwards, so part rotations set by
        // one caller stay on the shared parts until reset.
        return MODELS.computeIfAbsent(layer, l ->
                Minecraft.getInstance().getEntityModels().bakeLayer(l));
    }

    /** Drop the baked models (resource reload). */
    public static void clearModels() {
        // Called on resource reload so the next call rebakes from the new model set.
        MODELS.clear();
    }

    /** The named child part, or null if the parent is null or doesn't carry it. */
    private static ModelPart child(ModelPart parent, String name) {
        // Null-tolerant, so lookups can be chained and a missing part only skips its own posing.
        return parent != null && parent.hasChild(name) ? parent.getChild(name) : null;
    }

    /** Scales and flips into entity model space so the model's feet sit at the local origin. */
    private static void entitySpace(PoseStack poseStack, float scale) {
        poseStack.scale(scale, scale, scale);
        // Entity models are built with Y pointing down, so this flip turns them upright; the
        // uniform scale before it commutes with the flip.
        poseStack.scale(-1f, -1f, 1f);
        // In the flipped space the model's feet sit at y = 1.5, so this shift brings them to the
        // local origin, with 0.001 to spare.
        poseStack.translate(0f, -1.501f, 0f);
    }

    // ------------------------------------------------------------------ bats

    /** Whether it's night, or the light just above the pot is low. */
    static boolean nightOrDark(Level level, BlockPos pos) {
        if (MoonClock.isNight(level)) {
            return true;
        }
        // Sky light is reduced by the current sky darkening and clamped at 0 below. For example,
        // sky 15 with darken 11 gives 4; with block light 3 the maximum is 4, which is under 5, so
        // it counts as dark.
        int skyBrightness = level.getBrightness(LightLayer.SKY, pos.above()) - level.getSkyDarken();
        int blockBrightness = level.getBrightness(LightLayer.BLOCK, pos.above());
        return Math.max(Math.max(skyBrightness, 0), blockBrightness) < 5;
    }

    /** Bats circling above the pot when it is night or dark there; otherwise asleep, hanging from the rim. */
    public static void bats(PotBlockEntity pot, float time, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Level level = pot.getLevel();
        if (level == null) {
            return;
        }
        PotGeometry.Shape shape = pot.getShape();
        ModelPart root = model(ModelLayers.BAT);
        ModelPart body = child(root, "body");
        ModelPart rightWing = child(body, "right_wing");
        ModelPart leftWing = child(body, "left_wing");
        ModelPart rightWingTip = child(rightWing, "right_wing_tip");
        ModelPart leftWingTip = child(leftWing, "left_wing_tip");
        boolean flying = nightOrDark(level, pot.getBlockPos());
        // Seeding from the block position keeps each pot's bats different from its neighbours' but
        // stable from frame to frame.
        long seed = pot.getBlockPos().asLong();
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(BAT_TEXTURE));
        // The last outer profile point is the rim.
        float rimR = shape.outerRadiusAt(shape.outerPointCount() - 1);
        float rimY = shape.outerHeightAt(shape.outerPointCount() - 1);
        double facing = HolidayDraw.frontAngle(pot.getFrontDirection());

        for (int i = 0; i < BATS; i++) {
            // Hash keys 2000, 2100 and 2200 are distinct, so each bat's speed, phase and radius
            // vary independently.
            float speed = 0.05f + 0.025f * HolidayDraw.hash(seed, i + 2000);
            float offset = HolidayDraw.hash(seed, i + 2100) * 6.2832f;
            poseStack.pushPose();
            float flap;
            if (flying) {
                // 2.094 is about a third of a turn, which spaces the three bats evenly round the
                // circle.
                float a = time * speed + offset + i * 2.094f;
                float radius = 0.16f + 0.08f * HolidayDraw.hash(seed, i + 2200);
                // Each bat flies 0.12 higher than the previous one so the circling bats don't
                // overlap.
                float y = shape.neckHeight() + 0.35f + 0.12f * i + 0.04f * (float) Math.sin(time * 0.15f + offset);
                float roll = 12f * (float) Math.sin(a * 2f);
                poseStack.translate(0.5f + radius * (float) Math.cos(a), y, 0.5f + radius * (float) Math.sin(a));
                poseStack.mulPose(Axis.YP.rotation(-a));
                poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
                flap = 0.9f * (float) Math.sin(time * 1.3f + offset);
            } else {
                // Hanging upside down on the rim behind the front, wings folded.
                double a = facing + Math.PI + (i - 1) * 0.5;
                float[] ring = HolidayDraw.rimPoint(shape, a, rimR - 0.01f);
                poseStack.translate(ring[0], rimY - 0.02f, ring[1]);
                poseStack.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - a)));
                // The half turn about X hangs the bat upside down from the rim.
                poseStack.mulPose(Axis.XP.rotationDegrees(180f));
                flap = 1.35f;
            }
            if (rightWing != null) {
                // The wing parts are shared by all bats, so they are set before every render call,
                // not once.
                rightWing.yRot = flap;
            }
            if (leftWing != null) {
                leftWing.yRot = -flap;
            }
            if (rightWingTip != null) {
                rightWingTip.yRot = flying ? flap * 0.6f : 1.5f;
            }
            if (leftWingTip != null) {
                leftWingTip.yRot = flying ? -flap * 0.6f : -1.5f;
            }
            entitySpace(poseStack, BAT_SCALE);
            root.render(poseStack, consumer, packedLight, packedOverlay);
            poseStack.popPose();
        }
        // The parts are cached, not per-frame instances — leave them at rest.
        if (rightWing != null) {
            rightWing.yRot = 0f;
        }
        if (leftWing != null) {
            leftWing.yRot = 0f;
        }
        if (rightWingTip != null) {
            rightWingTip.yRot = 0f;
        }
        if (leftWingTip != null) {
            leftWingTip.yRot = 0f;
        }
    }

    // ------------------------------------------------------------------ spider

    private static final String[] LEGS = {
            "right_hind_leg", "left_hind_leg", "right_middle_hind_leg", "left_middle_hind_leg",
            "right_middle_front_leg", "left_middle_front_leg", "right_front_leg", "left_front_leg"};
    /** Leg splay in radians, mirrored per side. */
    private static final float[] LEG_Z = {-0.785f, 0.785f, -0.580f, 0.580f, -0.580f, 0.580f, -0.785f, 0.785f};
    /**
     * Leg yaw fans the legs forward and back, in the same order as LEGS.
     */
    private static final float[] LEG_Y = {0.785f, -0.785f, 0.393f, -0.393f, -0.393f, 0.393f, -0.785f, 0.785f};

    /** A cobweb on the rim with a spider on it, and a second spider going up and down on a thread above the pot. */
    public static void spiders(PotBlockEntity pot, float time, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        PotGeometry.Shape shape = pot.getShape();
        ModelPart root = model(ModelLayers.SPIDER);
        long seed = pot.getBlockPos().asLong();
        // The web sits three eighths of a turn round from the front.
        double side = HolidayDraw.frontAngle(pot.getFrontDirection()) + (Math.PI * 3 / 4);
        float rimR = shape.outerRadiusAt(shape.outerPointCount() - 1);
        float rimY = shape.outerHeightAt(shape.outerPointCount() - 1);
        float[] anchor = HolidayDraw.rimPoint(shape, side, rimR * 0.85f);
        float webSize = 0.38f;
        // The thread top is 45% of the way from the pot centre toward the anchor, and 0.8 web
        // sizes above the rim.
        float[] webPos = {0.5f + (anchor[0] - 0.5f) * 0.45f, rimY + webSize * 0.8f, 0.5f + (anchor[1] - 0.5f) * 0.45f};

        TextureAtlasSprite web = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(ResourceLocation.withDefaultNamespace("block/cobweb"));
        poseStack.pushPose();
        poseStack.translate(anchor[0], rimY - 0.02f, anchor[1]);
        poseStack.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - side)));
        poseStack.mulPose(Axis.XP.rotationDegrees(-28f));
        HolidayDraw.spriteQuad(poseStack.last(), bufferSource, web, webSize, webSize, 0xFFFFFF, packedLight);
        poseStack.popPose();

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(SPIDER_TEXTURE));

        // The resting spider on the web, pitched forward and nudged slightly toward the pot's centre.
        poseStack.pushPose();
        poseStack.translate(anchor[0] + (0.5f - anchor[0]) * 0.12f, rimY + webSize * 0.35f, anchor[1] + (0.5f - anchor[1]) * 0.12f);
        poseStack.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - side)));
        poseStack.mulPose(Axis.XP.rotationDegrees(62f));
        poseLegs(root, time, 0f);
        entitySpace(poseStack, SPIDER_SCALE);
        root.render(poseStack, consumer, packedLight, packedOverlay);
        poseStack.popPose();

        // Descent on a silk thread down toward the neck and back, phased per pot so
        // neighbouring pots don't move in lockstep.
        float phase = (time + DANGLE_TICKS * HolidayDraw.hash(seed, 3000)) % DANGLE_TICKS;
        float progress = phase / DANGLE_TICKS;
        float swing = (float) (0.5 - 0.5 * Math.cos(progress * Math.PI * 2)); // 0 → 1 → 0
        float floorY = shape.neckHeight() + 0.08f;
        // swing 0 keeps the spider at the web; swing 1 lowers it to floorY. For example, phase 120
        // gives progress 0.5 and swing 1, which is the lowest point.
        float spiderY = webPos[1] - (webPos[1] - floorY) * swing;
        // The thread is a box 0.004 wide, running from the spider up to the web.
        HolidayDraw.box(poseStack.last(), bufferSource, webPos[0] - 0.002f, spiderY, webPos[2] - 0.002f,
                webPos[0] + 0.002f, webPos[1], webPos[2] + 0.002f, 0xE8E8E8, packedLight);
        // In a MultiBufferSource.BufferSource, requesting another render type can end the earlier
        // batch, so the spider consumer is fetched again after the thread.
        consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(SPIDER_TEXTURE));
        poseStack.pushPose();
        poseStack.translate(webPos[0], spiderY - 0.02f, webPos[2]);
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 0.5f));
        poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
        poseLegs(root, time, 1f);
        entitySpace(poseStack, SPIDER_SCALE);
        root.render(poseStack, consumer, packedLight, packedOverlay);
        poseStack.popPose();

        // Reset the cached model's legs.
        poseLegs(root, 0f, -1f);
    }

    /** Poses the spider's legs for both spiders. twitchAmp < 0 resets them. */
    private static void poseLegs(ModelPart root, float time, float twitchAmp) {
        for (int i = 0; i < LEGS.length; i++) {
            ModelPart leg = child(root, LEGS[i]);
            if (leg == null) {
                continue;
            }
            // A negative amplitude resets, 0 gives the static pose, and 1 adds a twitch of up to
            // ±0.15 rad.
            if (twitchAmp < 0f) {
                leg.zRot = 0f;
                leg.yRot = 0f;
            } else {
                leg.zRot = LEG_Z[i];
                // The 1.3 rad step per leg keeps the legs out of phase with each other.
                leg.yRot = LEG_Y[i] + twitchAmp * 0.15f
                        * (float) Math.sin(time * 0.6f + i * 1.3f);
            }
        }
    }

    // ------------------------------------------------------------------ snowman

    /** The snow golem model wearing a carved pumpkin; squash scales it vertically and melt tilts the pumpkin. */
    public static void snowman(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay, float squash, float melt) {
        ModelPart root = model(ModelLayers.SNOW_GOLEM);
        poseStack.pushPose();
        // Squash is applied before entitySpace, so it scales along the pot's vertical axis.
        poseStack.scale(1f, squash, 1f);
        entitySpace(poseStack, SNOWMAN_SCALE);
        root.render(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(SNOW_GOLEM_TEXTURE)),
                packedLight, packedOverlay);
        // The carved pumpkin, placed in the head's own frame and tilted by melt.
        var head = child(root, "head");
        if (head != null) {
            poseStack.pushPose();
            head.translateAndRotate(poseStack);
            // At melt 1 the pumpkin leans 35°.
            poseStack.mulPose(Axis.ZP.rotationDegrees(35f * melt));
            poseStack.translate(0f, -0.34375f, 0f);
            poseStack.mulPose(Axis.YP.rotationDegrees(180f));
            // Negative Y and Z undo entity space's flip so the block renders upright; 0.625 sets
            // the pumpkin's size.
            poseStack.scale(0.625f, -0.625f, -0.625f);
            // Centres the unit block on the head before drawing.
            poseStack.translate(-0.5f, -0.5f, -0.5f);
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    Blocks.CARVED_PUMPKIN.defaultBlockState().setValue(CarvedPumpkinBlock.FACING, Direction.NORTH),
                    poseStack, bufferSource, packedLight, packedOverlay);
            poseStack.popPose();
        }
        poseStack.popPose();
    }
}
