package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.elvedex.loamnvessel.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.IQuadTransformer;

/**
 * Draws the <b>Pack Pot</b>: the vanilla <b>flower pot</b> model, re-textured to its colour block and
 * squashed to half height, with its plant growing out. Emitted as plain textured quads and block
 * renders. When a wearer is set, the pot leans with the wearer's view pitch.
 */
public final class PackPotRenderer {

    private PackPotRenderer() {
    }

    /** Default height of the pot's base in the given pose, in block units. */
    private static final float LID_Y = 0.8125F;

    /** Default scale of the pot. */
    private static final float POT_SCALE = 0.75F;

    /** Soil height in the unsquashed pot model, in block units. */
    private static final float SOIL_Y = 0.25F;

    /** Height factor the pot model is squashed to. */
    private static final float POT_HEIGHT = 0.5F;

    /** Plant size as a fraction of the pot, so the foliage reads proportionate to its pot. */
    private static final float PLANT_SCALE = 0.86249995F;

    /** View pitch (looking up, in degrees) at which the lean starts. */
    private static final float LEAN_START_PITCH = 0.0F;

    /** Cap on the lean, in degrees. */
    private static final float MAX_LEAN = 70f;

    /** Sign of the lean rotation. */
    private static final float LEAN_DIR = -1f;

    /**
     * The wearer being drawn right now, or {@code null}; read to lean the pot with the wearer's view.
     */
    private static final ThreadLocal<LivingEntity> WEARER = new ThreadLocal<>();

    /**
     * Names the wearer whose view pitch the next Pack Pot draws lean with, or {@code null} to clear it.
     */
    public static void setWearer(@Nullable LivingEntity wearer) {
        // The wearer stays set on this thread until cleared, and every renderFirst call on it
        // reads that wearer.
        if (wearer == null) {
            WEARER.remove();
        } else {
            WEARER.set(wearer);
        }
    }

    /**
     * null comes first to collect the quads not tied to a face, then each face's quads.
     */
    private static final Direction[] QUAD_SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /**
     * The flower pot model the cache was built from; when it changes, the cache is cleared.
     */
    private static BakedModel cachedPotModel;

    /**
     * Quads per target sprite, so we re-texture once rather than per frame.
     */
    private static final Map<TextureAtlasSprite, List<BakedQuad>> RETEXTURED = new HashMap<>();

    /**
     * Finds the first Pack Pot among {@code upgrades} and draws it, leaning with the current wearer.
     */
    public static void renderFirst(List<ItemStack> upgrades, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // Only the first Pack Pot is drawn and any later ones are ignored. With none, nothing is
        // drawn.
        for (ItemStack upgrade : upgrades) {
            if (upgrade.is(ModItems.PACK_POT.get())) {
                // This is the only path that applies wearer lean; the public overloads pass 0 or
                // an explicit lean.
                render(PackPotContents.color(upgrade), PackPotContents.plant(upgrade), poseStack, buffers, light, overlay, LID_Y, POT_SCALE, wearerLean());
                return;
            }
        }
    }

    /**
     * Draws the Pack Pot at the default height and scale, without lean. A {@code null} colour means
     * an uncoloured pot.
     *
     * @param color      block whose sprite re-textures the pot, or {@code null}
     * @param plant      block to grow in the pot, or {@code null}
     * @param poseStack  pose to add to
     * @param buffers    source for the quads
     * @param light      packed light
     * @param overlay    packed overlay
     */
    public static void render(@Nullable BlockState color, @Nullable BlockState plant, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        render(color, plant, poseStack, buffers, light, overlay, LID_Y, POT_SCALE, 0f);
    }

    /**
     * Draws the Pack Pot at an explicit base height and pot scale, without lean.
     */
    public static void render(@Nullable BlockState color, @Nullable BlockState plant, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, float baseY, float potScale) {
        render(color, plant, poseStack, buffers, light, overlay, baseY, potScale, 0f);
    }

    /**
     * The wearer's lean right now, in degrees: scales with how far the wearer looks up, capped at
     * {@link #MAX_LEAN}. Zero when no wearer is set.
     */
    private static float wearerLean() {
        LivingEntity wearer = WEARER.get();
        if (wearer == null) {
            return 0f;
        }
        // The partial tick interpolates pitch between ticks, so the lean moves smoothly.
        float partial = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        // Pitch is negative when looking up, so it is negated. Example: looking up 45° gives 45 /
        // 90 = 0.5, then 0.5 × 70 × -1 = -35°. Looking down clamps to 0.
        float pitch = -wearer.getViewXRot(partial);
        float clamped = Math.max(0f, Math.min(1f, (pitch - LEAN_START_PITCH) / 90f));
        return clamped * MAX_LEAN * LEAN_DIR;
    }

    /**
     * The worker. {@code lean} pitches the whole pot and plant about X by that many degrees, around the
     * centre of the pot's base.
     */
    public static void render(@Nullable BlockState color, @Nullable BlockState plant, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, float baseY, float potScale, float lean) {
        Minecraft mc = Minecraft.getInstance();

        poseStack.pushPose();
        // Stand the pot at `baseY`, centred in the block.
        poseStack.translate(0.5f, baseY, 0.5f);
        // Zero lean skips the rotation, so unleaned pots keep an unrotated pose.
        if (lean != 0f) {
            // Pitch of the WHOLE pot about X, in degrees. Sign is set by LEAN_DIR.
            poseStack.mulPose(Axis.XP.rotationDegrees(lean));
        }
        poseStack.scale(potScale, potScale, potScale);
        // The order matters: translate to the base centre, rotate, scale, then shift back. The
        // lean and scale then pivot on the base centre. Example: a scale of 0.75 spans
        // 0.125..0.875 in X and Z.
        poseStack.translate(-0.5f, 0f, -0.5f);

        // Whole flower pot, squashed to half height.
        VertexConsumer consumer = buffers.getBuffer(Sheets.cutoutBlockSheet());
        poseStack.pushPose();
        // Pushed separately so only the pot is squashed, not the plant.
        poseStack.scale(1f, POT_HEIGHT, 1f);
        for (BakedQuad quad : potQuads(color)) {
            // White vertex colour: quad colours are not multiplied by any tint.
            consumer.putBulkData(poseStack.last(), quad, 1f, 1f, 1f, 1f, light, overlay);
        }
        poseStack.popPose();

        // A null or air plant leaves the pot empty.
        if (plant != null && !plant.isAir()) {
            // The plant growing out of the soil of the squashed pot.
            poseStack.pushPose();
            // The soil of the squashed pot sits at 0.25 × 0.5 = 0.125.
            poseStack.translate(0.5f, SOIL_Y * POT_HEIGHT, 0.5f);
            // The plant is scaled about the soil's centre, keeping it centred in the pot.
            poseStack.scale(PLANT_SCALE, PLANT_SCALE, PLANT_SCALE);
            poseStack.translate(-0.5f, 0f, -0.5f);
            mc.getBlockRenderer().renderSingleBlock(plant, poseStack, buffers, light, overlay);
            poseStack.popPose();
        }

        poseStack.popPose();
    }

    // --- pot quads (re-textured to the colour block's particle sprite) ---

    private static List<BakedQuad> potQuads(@Nullable BlockState color) {
        Minecraft mc = Minecraft.getInstance();
        BakedModel potModel = mc.getBlockRenderer().getBlockModel(Blocks.FLOWER_POT.defaultBlockState());
        // Compared by identity. A different model instance empties the cache, so quads from an old
        // model are never reused.
        if (potModel != cachedPotModel) {
            RETEXTURED.clear();
            cachedPotModel = potModel;
        }
        TextureAtlasSprite potSprite = potModel.getParticleIcon();
        // A null colour targets the pot's own sprite, so its quads come back unchanged.
        TextureAtlasSprite target = color == null ? potSprite : mc.getBlockRenderer().getBlockModel(color).getParticleIcon();
        List<BakedQuad> cached = RETEXTURED.get(target);
        if (cached != null) {
            return cached;
        }

        List<BakedQuad> quads = new ArrayList<>();
        // A fixed seed gives the same quad list on every call, matching what is cached.
        RandomSource random = RandomSource.create(42L);
        BlockState potState = Blocks.FLOWER_POT.defaultBlockState();
        for (Direction side : QUAD_SIDES) {
            for (BakedQuad quad : potModel.getQuads(potState, side, random)) {
                // Only quads on the pot sprite are retextured; quads on any other sprite keep
                // theirs.
                quads.add(quad.getSprite() == potSprite && target != potSprite ? retexture(quad, potSprite, target) : quad);
            }
        }
        // Stored as an unmodifiable list because the same list is returned on every later hit.
        List<BakedQuad> result = List.copyOf(quads);
        RETEXTURED.put(target, result);
        return result;
    }

    /**
     * Rewrites a quad's UV0 from {@code from} to {@code to}, mapping proportionally within the sprites.
     */
    @SuppressWarnings("deprecation")
    private static BakedQuad retexture(BakedQuad quad, TextureAtlasSprite from, TextureAtlasSprite to) {
        // Cloned so the baked model's own vertex data is not rewritten.
        int[] vertices = quad.getVertices().clone();
        for (int vertex = 0; vertex < 4; vertex++) {
            // UV0 of each of the quad's four vertices, one stride per vertex.
            int offset = vertex * IQuadTransformer.STRIDE + IQuadTransformer.UV0;
            float u = Float.intBitsToFloat(vertices[offset]);
            float v = Float.intBitsToFloat(vertices[offset + 1]);
            // Maps the relative position within the source sprite to the same position in the
            // target. Example: halfway across the pot sprite lands halfway across the target.
            vertices[offset] = Float.floatToRawIntBits(to.getU(from.getUOffset(u)));
            vertices[offset + 1] = Float.floatToRawIntBits(to.getV(from.getVOffset(v)));
        }
        // Keeps the tint index, face direction and shade, and swaps the sprite to the target.
        return new BakedQuad(vertices, quad.getTintIndex(), quad.getDirection(), to, quad.isShade());
    }
}
