package com.elvedex.loamnvessel.client.inlay;

import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.compat.spinning.SpinningReflection;
import com.elvedex.loamnvessel.holiday.HalloweenForms;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.item.InlayTint;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Draws inserted inlay items onto a pot's four cardinal panels. Each panel box is
 * {@link PotGeometry#panelWidth} x {@link PotGeometry#panelHeight}, slightly inset; tabletop
 * pots draw the content as two mirrored halves instead of one fitted piece.
 * <ul>
 *   <li>{@link InlayContent.Kind#TEXTURED} - the stack's cloth texture from
 *       {@link SpinningReflection}, tiled down the box</li>
 *   <li>{@link InlayContent.Kind#PAINTING} - the painting's art at its aspect, via
 *       {@link Minecraft#getPaintingTextures()}</li>
 *   <li>{@link InlayContent.Kind#FACED} - the block's south face, with tint and emission</li>
 *   <li>{@link InlayContent.Kind#CHEST} - the chest front from the vanilla chest sheet</li>
 *   <li>{@link InlayContent.Kind#MAP} - the map through the game's map renderer</li>
 *   <li>{@link InlayContent.Kind#SHERD} - the sherd texture recolored to the pot body
 *       ({@link #bodyColor}, {@link SherdTextures})</li>
 *   <li>{@link InlayContent.Kind#PHOTOGRAPH} - via {@link PhotographInlayRenderer}</li>
 * </ul>
 * {@link InlayContent.Kind#MATERIAL} is not drawn here. Any error while drawing one face is
 * swallowed so that face stays empty.
 */
public final class InlayOverlayRenderer {

    /** Content stands this far off the panel plane to avoid z-fighting. */
    private static final float LIFT = 0.0025f;

    /** Content keeps this much breathing room against each panel edge. */
    private static final float INSET = 0.94f;

    private InlayOverlayRenderer() {}

    /**
     * Draws the inlays onto the panel boxes, with the pose stack at the block origin.
     *
     * @param bodyState recolor source for {@link InlayContent.Kind#SHERD}; null uses a default clay color
     */
    public static void render(PotGeometry.Shape shape, Function<Direction, ItemStack> inlays, BlockState bodyState,
                              PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        render(shape, inlays, bodyState, false, poseStack, buffer, light, overlay);
    }

    /**
     * Draws the inlays onto the panel boxes, with the pose stack at the block origin.
     *
     * @param bodyState recolor source for {@link InlayContent.Kind#SHERD}; null uses a default clay color
     * @param presents  when true, empty panels and chest inlays draw as wrapped presents
     *                  (the Christmas chest)
     */
    public static void render(PotGeometry.Shape shape, Function<Direction, ItemStack> inlays, BlockState bodyState,
                              boolean presents, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        // May be null; the painting and map branches handle that.
        Level level = Minecraft.getInstance().level;
        float boxW = PotGeometry.panelWidth(shape) * INSET;
        float boxH = PotGeometry.panelHeight(shape) * INSET;
        float planeR = PotGeometry.panelPlaneRadius(shape) + LIFT;
        float yc = PotGeometry.panelCenterY(shape);
        for (Direction cardinal : Direction.Plane.HORIZONTAL) {
            ItemStack stack = inlays.apply(cardinal);
            InlayContent.Kind kind = InlayContent.classify(stack);
            // With presents on, an empty panel and a chest inlay both become a Christmas chest.
            // The stack is then passed as null so renderChest picks that sheet.
            boolean wrapped = presents
                    && (kind == null || kind == InlayContent.Kind.CHEST);
            if (wrapped) kind = InlayContent.Kind.CHEST;
            // Unclassified content and MATERIAL both leave the panel bare.
            if (kind == null || kind == InlayContent.Kind.MATERIAL) continue;
            float angle = PotGeometry.cardinalAngle(cardinal);
            poseStack.pushPose();
            // Panel center: the plane radius out from the block center along this cardinal's
            // angle, at the panel's mid height.
            poseStack.translate(0.5f + planeR * (float) Math.cos(angle), yc, 0.5f + planeR * (float) Math.sin(angle));
            // Turn local +z outward along this cardinal, with local +x running across the panel.
            poseStack.mulPose(Axis.YP.rotation((float) (Math.PI / 2 - angle)));
            // The pose pushed above is popped after the catch, whether or not drawing threw.
            try {
                boolean halves = shape.isTabletopFamily();  // tabletop pots draw two mirrored halves
                switch (kind) {
                    case TEXTURED -> renderTextured(stack, poseStack, buffer, light, overlay, boxW, boxH, halves);
                    case PAINTING -> renderPainting(stack, level, poseStack, buffer, light, overlay, boxW, boxH, halves);
                    case FACED -> renderFaced(stack, poseStack, buffer, light, overlay, boxW, boxH);
                    case MAP -> renderMap(stack, level, poseStack, buffer, light, boxW, boxH, halves);
                    case CHEST -> renderChest(wrapped ? null : stack, poseStack, buffer, light, overlay, boxW, boxH, halves);
                    case SHERD -> renderSherd(stack, bodyState, poseStack, buffer, light, overlay, boxW, boxH, halves);
                    case PHOTOGRAPH -> {
                        if (halves) {
                            mirroredHalves(poseStack, buffer, boxW, boxH,
                                    (pose, buf, w, h) -> PhotographInlayRenderer.render(stack, pose, buf, light, w, h, true));
                        } else {
                            PhotographInlayRenderer.render(stack, poseStack, buffer, light, boxW, boxH, false);
                        }
                    }
                    default -> {}
                }
            } catch (Throwable ignored) {
                // A failing face stays empty; the other faces still draw.
            }
            poseStack.popPose();
        }
    }

    /**
     * Draws the content twice, each copy in half of the box: the left half as is, the right half
     * mirrored across the box's center line.
     */
    private static void mirroredHalves(PoseStack poseStack, MultiBufferSource buffer, float boxW, float boxH,
                                       Content content) {
        // Each half is boxW / 2 wide, centered a quarter box from the middle. boxW 0.6 gives
        // halves 0.3 wide centered at -0.15 and +0.15. Content fills each half at full height,
        // without aspect fitting.
        float half = boxW / 2f;
        poseStack.pushPose();
        poseStack.translate(-half / 2f, 0f, 0f);
        try {
            content.draw(poseStack, buffer, half, boxH);
        } finally {
            poseStack.popPose();
        }
        poseStack.pushPose();
        poseStack.translate(half / 2f, 0f, 0f);
        // The negative X scale mirrors the second copy. Its geometry goes through
        // MirroredBufferSource, which is flushed and the pose popped even if drawing throws.
        poseStack.scale(-1f, 1f, 1f);
        MirroredBufferSource mirrored = new MirroredBufferSource(buffer);
        try {
            content.draw(poseStack, mirrored, half, boxH);
        } finally {
            mirrored.flush();
            poseStack.popPose();
        }
    }

    /** Places `content` fitted to the box at `aspect`, or as mirrored halves when `halves`. */
    private static void place(boolean halves, float aspect, float boxW, float boxH, PoseStack poseStack,
                              MultiBufferSource buffer, Content content) {
        if (halves) {
            mirroredHalves(poseStack, buffer, boxW, boxH, content);
        } else {
            float[] wh = fit(aspect, boxW, boxH);
            content.draw(poseStack, buffer, wh[0], wh[1]);
        }
    }

    private static void renderTextured(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer,
                                       int light, int overlay, float boxW, float boxH, boolean halves) {
        ResourceLocation tex = SpinningReflection.clothTexture(stack);
        if (tex == null) return;
        if (halves) {
            // Each half tiles on its own.
            mirroredHalves(poseStack, buffer, boxW, boxH,
                    (pose, buf, w, h) -> tiled(buf.getBuffer(RenderType.entityCutout(tex)), pose.last(), w, h, light, overlay));
            return;
        }
        // Square tiles at the box's width, stacked top-down; the last one is cut at the bottom edge.
        tiled(buffer.getBuffer(RenderType.entityCutout(tex)), poseStack.last(), boxW, boxH, light, overlay);
    }

    private static void tiled(VertexConsumer vc, PoseStack.Pose pose, float w, float h, int light, int overlay) {
        // Tiles step down by w, so w <= 0 would never end the loop; h <= 0 has nothing to draw.
        if (w <= 0f || h <= 0f) return;
        float top = h / 2f, x0 = -w / 2f, x1 = w / 2f;
        // The 1e-4 margin stops float error from adding a sliver tile at the bottom edge. With w
        // 0.5 and h 1.2, tiles run 0.6 to 0.1, 0.1 to -0.4, then -0.4 to -0.6, cut at v 0.4.
        for (float y = top; y > -top + 1e-4f; y -= w) {
            float y1 = Math.max(-top, y - w);
            // The cut tile samples only the top (y - y1) / w of the texture, so it is cropped
            // rather than squashed.
            float v1 = (y - y1) / w;
            vertex(vc, pose, x0, y1, 0f, v1, light, overlay, 0xFFFFFF);
            vertex(vc, pose, x1, y1, 1f, v1, light, overlay, 0xFFFFFF);
            vertex(vc, pose, x1, y, 1f, 0f, light, overlay, 0xFFFFFF);
            vertex(vc, pose, x0, y, 0f, 0f, light, overlay, 0xFFFFFF);
        }
    }

    private static void renderPainting(ItemStack stack, Level level, PoseStack poseStack, MultiBufferSource buffer,
                                       int light, int overlay, float boxW, float boxH, boolean halves) {
        PaintingVariant variant = InlayContent.paintingVariant(stack, level != null ? level.registryAccess() : null);
        if (variant == null) return;
        TextureAtlasSprite sprite = Minecraft.getInstance().getPaintingTextures().get(variant);
        // Aspect is width over height. A 2x1 painting fits as a box-wide strip half as tall.
        place(halves, (float) variant.width() / variant.height(), boxW, boxH, poseStack, buffer, (pose, buf, w, h) -> {
            VertexConsumer vc = buf.getBuffer(RenderType.entitySolid(sprite.atlasLocation()));
            quad(vc, pose.last(), w, h, sprite.getU0(), sprite.getV0(), sprite.getU1(), sprite.getV1(), light, overlay);
        });
    }

    private static void renderFaced(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer,
                                    int light, int overlay, float boxW, float boxH) {
        if (!(stack.getItem() instanceof BlockItem blockItem)) return;
        BlockState state = HalloweenForms.display(blockItem.getBlock().defaultBlockState());
        // Turn facing blocks so their front is the south face.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
        BakedQuad front = frontQuad(state);
        if (front == null) return;
        TextureAtlasSprite sprite = front.getSprite();
        int rgb = 0xFFFFFF;
        // Tint is requested without a level or position. -1 means no color came back, so the face
        // stays untinted.
        if (front.isTinted()) {
            int tinted = Minecraft.getInstance().getBlockColors().getColor(state, null, null, front.getTintIndex());
            if (tinted != -1) rgb = tinted & 0xFFFFFF;
        }
        // Light-emitting blocks draw at full brightness, whatever the panel's light.
        int drawLight = state.getLightEmission() > 0 ? LightTexture.FULL_BRIGHT : light;
        // Block faces are square and are never split into halves.
        float[] wh = fit(1f, boxW, boxH);
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutout(sprite.atlasLocation()));
        quad(vc, poseStack.last(), wh[0], wh[1], sprite.getU0(), sprite.getV0(), sprite.getU1(), sprite.getV1(),
                drawLight, overlay, rgb);
    }

    /**
     * The block's south face: the first quad culled on SOUTH, otherwise the first unculled quad
     * facing south, or null if there is none.
     */
    private static BakedQuad frontQuad(BlockState state) {
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        ModelData data = ModelData.EMPTY;
        // The fixed seed 42 makes blocks with random model variants show the same face every
        // frame.
        List<BakedQuad> culled = model.getQuads(state, Direction.SOUTH, RandomSource.create(42), data, null);
        if (!culled.isEmpty()) return culled.get(0);
        for (BakedQuad quad : model.getQuads(state, null, RandomSource.create(42), data, null)) {
            if (quad.getDirection() == Direction.SOUTH) return quad;
        }
        return null;
    }

    /**
     * A chest front drawn from the vanilla chest sheet: body, lid band and latch. Wrapped presents
     * (null stack) and the Yule holiday use the Christmas chest; a trapped chest uses its own sheet.
     */
    private static void renderChest(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer,
                                    int light, int overlay, float boxW, float boxH, boolean halves) {
        boolean yule = Holiday.isActive(Holiday.YULE);
        Material material;
        // While Yule is active, every chest inlay uses the Christmas sheet.
        if (stack != null && !yule) {
            material = stack.is(Items.TRAPPED_CHEST) ? Sheets.CHEST_TRAP_LOCATION : Sheets.CHEST_LOCATION;
        } else {
            material = Sheets.CHEST_XMAS_LOCATION;
        }
        place(halves, 1f, boxW, boxH, poseStack, buffer, (pose, buf, w, h) -> {
            VertexConsumer vc = material.buffer(buf, RenderType::entityCutout);
            // The chest front is 14 texels wide; positions are in those units.
            float px = w / 14f, py = h / 14f;
            // The body comes from texels (14,33)-(28,43), 10 tall, spanning -7 to 3. The lid band
            // (14,14)-(28,19) spans 2 to 7 and overlaps the body by one texel. The rising z
            // offsets 0, 4e-4 and 8e-4 keep the band and the latch in front.
            subQuad(vc, pose.last(), -7 * px, -7 * py, 7 * px, 3 * py, 14, 33, 28, 43, light, overlay, 0f);
            subQuad(vc, pose.last(), -7 * px, 2 * py, 7 * px, 7 * py, 14, 14, 28, 19, light, overlay, 4e-4f);
            subQuad(vc, pose.last(), -1 * px, 0 * py, 1 * px, 4 * py, 1, 1, 3, 5, light, overlay, 8e-4f); // latch
        });
    }

    private static void subQuad(VertexConsumer vc, PoseStack.Pose pose, float x0, float y0, float x1, float y1,
                                int tu0, int tv0, int tu1, int tv1, int light, int overlay, float z) {
        // The chest sheet is 64 texels square. v1 goes on the lower edge because texture v grows
        // downward.
        float u0 = tu0 / 64f, u1 = tu1 / 64f, v0 = tv0 / 64f, v1 = tv1 / 64f;
        vc.addVertex(pose, x0, y0, z).setColor(1f, 1f, 1f, 1f).setUv(u0, v1).setOverlay(overlay).setLight(light).setNormal(pose, 0f, 0f, 1f);
        vc.addVertex(pose, x1, y0, z).setColor(1f, 1f, 1f, 1f).setUv(u1, v1).setOverlay(overlay).setLight(light).setNormal(pose, 0f, 0f, 1f);
        vc.addVertex(pose, x1, y1, z).setColor(1f, 1f, 1f, 1f).setUv(u1, v0).setOverlay(overlay).setLight(light).setNormal(pose, 0f, 0f, 1f);
        vc.addVertex(pose, x0, y1, z).setColor(1f, 1f, 1f, 1f).setUv(u0, v0).setOverlay(overlay).setLight(light).setNormal(pose, 0f, 0f, 1f);
    }

    private static void renderSherd(ItemStack stack, BlockState bodyState, PoseStack poseStack, MultiBufferSource buffer,
                                    int light, int overlay, float boxW, float boxH, boolean halves) {
        // A sherd without a tint component uses InlayTint.NONE, which is still resolved against
        // the body color.
        InlayTint tint = stack.getOrDefault(ModComponents.INLAY_TINT.get(), InlayTint.NONE);
        int color = tint.resolve(bodyColor(bodyState));
        ResourceLocation tex = SherdTextures.recolored(stack.getItem(), color);
        // Without a recolored texture this face stays empty.
        if (tex == null) return;
        // Crop one texel column off each side of the 16-wide texture.
        float u0 = 1f / 16f, u1 = 15f / 16f;
        // 7/8 is the 14 cropped texel columns over the full 16 rows.
        place(halves, 7f / 8f, boxW, boxH, poseStack, buffer, (pose, buf, w, h) -> {
            VertexConsumer vc = buf.getBuffer(RenderType.entityCutout(tex));
            quad(vc, pose.last(), w, h, u0, 0f, u1, 1f, light, overlay);
        });
    }

    private static void renderMap(ItemStack stack, Level level, PoseStack poseStack, MultiBufferSource buffer,
                                  int light, float boxW, float boxH, boolean halves) {
        if (level == null) return;
        MapId id = stack.get(DataComponents.MAP_ID);
        if (id == null) return;
        MapItemSavedData data = MapItem.getSavedData(id, level);
        if (data == null) return;
        // The map renderer draws a 128x128 unit square.
        place(halves, 1f, boxW, boxH, poseStack, buffer, (pose, buf, w, h) -> {
            pose.pushPose();
            // Scales the 128-unit map square to w x h and flattens its depth so its layers stay
            // close to the panel.
            pose.scale(w / 128f, h / 128f, 0.00078125f);
            pose.mulPose(Axis.XP.rotationDegrees(180f)); // the map renderer draws Y-down
            // Centers the map square on the panel center.
            pose.translate(-64f, -64f, 0f);
            Minecraft.getInstance().gameRenderer.getMapRenderer().render(pose, buf, id, data, true, light);
            pose.popPose();
        });
    }

    /** The body's map color, used to recolor sherds; a default clay color when unknown. */
    public static int bodyColor(BlockState bodyState) {
        if (bodyState == null) return 0x9E6B4A;
        int col = bodyState.getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).col;
        // A map color of 0 also counts as unknown and falls back to the clay color.
        return col == 0 ? 0x9E6B4A : col;
    }

    /** The largest aspect-true size that fits `boxW x boxH`, as {width, height}. */
    private static float[] fit(float aspect, float boxW, float boxH) {
        float w = boxW;
        // Full width is tried first. Aspect 2 in a 0.6 x 0.5 box gives 0.6 x 0.3. Aspect 0.5 would
        // need 1.2 of height, so it is limited to 0.25 x 0.5.
        float h = boxW / aspect;
        if (h > boxH) {
            h = boxH;
            w = boxH * aspect;
        }
        return new float[] {w, h};
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose pose, float w, float h, float u0, float v0, float u1, float v1,
                             int light, int overlay) {
        quad(vc, pose, w, h, u0, v0, u1, v1, light, overlay, 0xFFFFFF);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose pose, float w, float h, float u0, float v0, float u1, float v1,
                             int light, int overlay, int rgb) {
        float x0 = -w / 2f, x1 = w / 2f, y0 = -h / 2f, y1 = h / 2f;
        // Counter-clockwise from bottom-left when seen from +z, matching the +z normal; v0 is on
        // the top edge.
        vertex(vc, pose, x0, y0, u0, v1, light, overlay, rgb);
        vertex(vc, pose, x1, y0, u1, v1, light, overlay, rgb);
        vertex(vc, pose, x1, y1, u1, v0, light, overlay, rgb);
        vertex(vc, pose, x0, y1, u0, v0, light, overlay, rgb);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float u, float v,
                               int light, int overlay, int rgb) {
        // rgb is 0xRRGGBB, unpacked to channels from 0 to 1; alpha is always opaque.
        vc.addVertex(pose, x, y, 0f).setColor((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f, 1f)
                .setUv(u, v).setOverlay(overlay).setLight(light).setNormal(pose, 0f, 0f, 1f);
    }

    /** One content style drawing into `poseStack` over a `boxW x boxH` region. */
    @FunctionalInterface
    private interface Content {
        void draw(PoseStack poseStack, MultiBufferSource buffer, float boxW, float boxH);
    }
}
