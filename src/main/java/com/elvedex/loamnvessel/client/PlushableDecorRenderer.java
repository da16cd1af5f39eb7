package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws a decor item on a pot's neck, beside the front face. Items with a block
 * model are drawn as that block; everything else goes through the item renderer.
 * The drawn size follows the extent of the block model.
 */
public final class PlushableDecorRenderer {
    private PlushableDecorRenderer() {}

    /** Drawn size of a decor whose model is one block across. */
    private static final float DRAWN_AT_ONE_BLOCK = 0.3625f;

    /**
     * The drawn size grows with the model extent raised to this power, so large
     * models shrink more than small ones.
     */
    private static final float SIZE_EXPONENT = 0.30f;

    /** Model extent per block, measured once from its quads. */
    private static final Map<Block, Float> EXTENTS = new ConcurrentHashMap<>();

    /** Offsets from the neck centre, as fractions of the neck radius. */
    private static final float RIGHT = 0.45f;
    private static final float FORWARD = 0.35f;

    /**
     * Draws the decor at the pot's neck, turned towards the pot's front and by
     * the pot's plush yaw.
     */
    public static void render(final PotBlockEntity pot, final ItemStack stack, final PoseStack ms,
            final MultiBufferSource buffer, final int light, final int overlay) {
        final PotGeometry.Shape shape = pot.getShape();
        final BlockState state = stateOf(stack);

        // Items without a block form, and models without quads, use a unit extent.
        float extent = state != null
                ? EXTENTS.computeIfAbsent(state.getBlock(), b -> modelExtent(state))
                : 1.0F;
        // This also keeps the division below from dividing by zero when a cached model has no
        // quads.
        if (extent <= 0.0F) extent = 1.0F;
        // The drawn size is scale × extent = 0.3625 × extent^0.3. Extent 1 gives 0.3625. Extent 2
        // gives a scale of about 0.223 and a drawn size of about 0.446.
        final float scale = DRAWN_AT_ONE_BLOCK * (float) Math.pow(extent, SIZE_EXPONENT) / extent;

        final float outward = PotBlockEntityRenderer.directionToPotAngleDeg(pot.getFrontDirection());
        final float faceYaw = 90.0F - outward;

        // Order matters here. The offset comes after the face turn, so it is measured from the
        // front. The plush yaw comes after the offset, so it spins the decor in place. The scale
        // comes last, so it does not shrink the offsets.
        ms.pushPose();
        ms.translate(0.5, shape.neckHeight(), 0.5);
        ms.mulPose(Axis.YP.rotationDegrees(faceYaw));
        ms.translate(shape.neckRadius() * RIGHT, 0.0f, shape.neckRadius() * FORWARD);
        ms.mulPose(Axis.YP.rotationDegrees(pot.getPlushYaw()));
        ms.scale(scale, scale, scale);
        if (state != null && state.getRenderShape() == RenderShape.MODEL) {
            ms.translate(-0.5, 0.0, -0.5); // a model is authored from its corner
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, ms, buffer, light, overlay);
        } else {
            // An item model is centred on the origin; lift it so it rests on the neck.
            ms.translate(0.0, 0.5, 0.0);
            Minecraft.getInstance().getItemRenderer()
                    .renderStatic(stack, ItemDisplayContext.FIXED, light, overlay, ms, buffer, pot.getLevel(), 0);
        }
        ms.popPose();
    }

    /** The decor as a block, or {@code null} when it has to travel as an item. */
    private static BlockState stateOf(final ItemStack stack) {
        // Always the block's default state, whatever state properties the stack carries.
        return stack.getItem() instanceof BlockItem blockItem ? blockItem.getBlock().defaultBlockState() : null;
    }

    /**
     * The largest side of the model's bounding box, read from its quads; zero
     * when the model has no quads.
     */
    private static float modelExtent(final BlockState state) {
        final BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        final float[] lo = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        final float[] hi = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean any = false;
        // The null side holds the quads not tied to a culled face. All seven lists are needed for
        // the full box.
        for (final Direction side : new Direction[] {null, Direction.DOWN, Direction.UP,
                Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // A fixed seed picks the same model variant every time, so the cached extent stays
            // stable.
            for (final BakedQuad quad : model.getQuads(state, side, RandomSource.create(42L))) {
                final int[] v = quad.getVertices();
                // Each quad holds four vertices. The first three ints of each vertex are its
                // position floats, stored as raw bits.
                final int stride = v.length / 4;
                for (int i = 0; i < 4; ++i) {
                    for (int axis = 0; axis < 3; ++axis) {
                        final float c = Float.intBitsToFloat(v[i * stride + axis]);
                        lo[axis] = Math.min(lo[axis], c);
                        hi[axis] = Math.max(hi[axis], c);
                    }
                    any = true;
                }
            }
        }
        if (!any) return 0.0F;
        final float sx = hi[0] - lo[0];
        final float sy = hi[1] - lo[1];
        final float sz = hi[2] - lo[2];
        return Math.max(sx, Math.max(sy, sz));
    }
}
