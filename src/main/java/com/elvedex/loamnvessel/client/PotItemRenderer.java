/*
 * Draws a pot as an item from its stack components, in layers that share one pose stack. The body
 * sprite is resolved first, and nothing is drawn if it is missing. Inside one outer pose, the
 * body, substrate cap, inlay overlays and two trim bands are each drawn in their own push/pop, so
 * no layer's transforms reach the next. Held pots whose shape has handles first move the handle
 * grip point to the item centre. The static PotGeometry.trimTint is set before the body and stays
 * set while all the layers draw.
 */
package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.client.inlay.InlayOverlayRenderer;
import com.elvedex.loamnvessel.item.PotDecorations;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Item renderer for pots: draws the body, the substrate cap, inlays and trim
 * bands from the item's components. Held pots with handles are gripped by a
 * handle.
 */
public class PotItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Profile that every layer is built from; its hasHandles flag also decides whether held pots
     * are moved to the handle grip.
     */
    private final PotGeometry.Shape shape;

    public PotItemRenderer(final BlockEntityRenderDispatcher dispatcher, final EntityModelSet models,
            final PotGeometry.Shape shape) {
        super(dispatcher, models);
        this.shape = shape;
    }

    /** The item's saved substrate, or dirt when it has none. */
    private static BlockState substrateOf(final ItemStack stack) {
        // A stack without a substrate component falls back to dirt; otherwise
        // PotBlockEntity.substrateFor maps the saved stack to a state, and the caller still checks
        // the result for null before drawing.
        final ItemStack sub = stack.get(ModComponents.POT_SUBSTRATE.get());
        if (sub == null) return Blocks.DIRT.defaultBlockState();
        return PotBlockEntity.substrateFor(sub);
    }

    /** First- and third-person hands both read the model from the grip, not the origin. */
    private static boolean isHeld(final ItemDisplayContext context) {
        // Every other context, such as GUI or ground, returns false and keeps the default
        // placement.
        return context.firstPerson()
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * Zero makes the rotation in gripByHandle an identity; a non-zero value turns the pot about
     * the vertical axis through the grip point.
     */
    private static final float GRIP_YAW_DEG = 0.0f;

    /**
     * Moves the shape's handle grip point to the centre of the item space,
     * turned by {@link #GRIP_YAW_DEG}.
     */
    private void gripByHandle(final PoseStack ms) {
        final float[] g = PotGeometry.handleGripPoint(shape);
        // Read bottom-up as applied to vertices: the grip point is shifted to the origin, turned
        // there, then moved to the item-space centre, so the grip stays at the centre whatever the
        // yaw.
        ms.translate(0.5f, 0.5f, 0.5f);
        ms.mulPose(Axis.YP.rotationDegrees(GRIP_YAW_DEG));
        ms.translate(-g[0], -g[1], -g[2]);
    }

    @Override
    public void renderByItem(final ItemStack stack, final ItemDisplayContext perspective,
            final PoseStack poseStack, final MultiBufferSource buffer, final int light, final int overlay) {
        final PotMaterial mat = stack.get(ModComponents.POT_MATERIAL.get());
        final BlockState body = mat != null ? mat.sourceState() : Blocks.CLAY.defaultBlockState();
        final TextureAtlasSprite sprite = PotBlockEntityRenderer.resolveSprite(body);
        // The return comes before trimTint is changed, so no reset is needed on this path.
        if (sprite == null) return;

        final PotDecorations dec = stack.get(ModComponents.POT_DECORATIONS.get());
        // Only the four horizontal faces map to inlays; any other direction, or a stack without
        // decorations, gives null and no inlay sprite on that face.
        final PotGeometry.InlayLookup inlays = PotBlockEntityRenderer.cachedLookup(c -> dec == null ? null
                : PotBlockEntityRenderer.resolveInlaySprite(switch (c) {
                    case NORTH -> dec.inlays().north().orElse(null);
                    case EAST -> dec.inlays().east().orElse(null);
                    case SOUTH -> dec.inlays().south().orElse(null);
                    case WEST -> dec.inlays().west().orElse(null);
                    default -> null;
                }));
        final TextureAtlasSprite trimSprite = (dec != null && dec.trim().isPresent())
                ? PotBlockEntityRenderer.resolveSprite(dec.trim().get().state()) : null;

        poseStack.pushPose();
        // The grip transform sits on the outer pose, so it applies to every layer until the pop
        // after the trim bands.
        if (isHeld(perspective) && shape.hasHandles) gripByHandle(poseStack); // else visual-center default
        poseStack.pushPose();
        // The body is tinted by the trim ingredient while it renders.
        PotGeometry.trimTint = dec != null && dec.trim().isPresent()
                ? PotBlock.trimTint(dec.trim().get().ingredient(),
                        Minecraft.getInstance().level)
                : 0xFFFFFF;
        // Item rendering has one light value, so every face direction gets the same light.
        PotGeometry.render(shape, poseStack, buffer, sprite, inlays, trimSprite,
                dir -> light, overlay);
        poseStack.popPose();

        // The substrate inside the opening.
        final BlockState substrate = substrateOf(stack);
        final TextureAtlasSprite top = substrate != null ? PotBlockEntityRenderer.resolveTopSprite(substrate) : null;
        if (top != null) {
            poseStack.pushPose();
            PotGeometry.renderSubstrateCap(shape, poseStack, buffer, top,
                    PotBlockEntityRenderer.substrateTint(substrate), dir -> light, overlay);
            poseStack.popPose();
        }

        // Inlay overlays, drawn in the handle grip too.
        if (dec != null) {
            poseStack.pushPose();
            InlayOverlayRenderer.render(shape, c -> switch (c) {
                case NORTH -> dec.inlays().north().orElse(null);
                case EAST -> dec.inlays().east().orElse(null);
                case SOUTH -> dec.inlays().south().orElse(null);
                case WEST -> dec.inlays().west().orElse(null);
                default -> null;
            }, body, poseStack, buffer, light, overlay);
            poseStack.popPose();
        }

        // Trim bands at the rim and near the foot.
        if (trimSprite != null) {
            // The rim band sits at the last outer profile point and the foot band at index 1
            // rather than index 0; the foot gets the larger factor, 1.05 against 1.02.
            final float rimHeight = shape.outerHeightAt(shape.outerPointCount() - 1);
            final float footHeight = shape.outerHeightAt(1);
            poseStack.pushPose();
            PotGeometry.renderTrimBand(shape, poseStack, buffer, trimSprite, rimHeight,
                    1.02f, dir -> light, overlay);
            poseStack.popPose();
            poseStack.pushPose();
            PotGeometry.renderTrimBand(shape, poseStack, buffer, trimSprite, footHeight,
                    1.05f, dir -> light, overlay);
            poseStack.popPose();
        }

        poseStack.popPose(); // release handle-grip
        // Restores the shared static to white (0xFFFFFF), the value used when no trim is present.
        PotGeometry.trimTint = 0xFFFFFF;
    }
}
