package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

/**
 * Renders the <b>harvest spill</b>: while {@link Holiday#HARVEST} is active and the pot holds a crop, a few copies of
 * the pot's output are fanned in an arc around the rim, tipped outward. Flowers render as their block in the soil
 * near the rim; other items render as fixed items on the rim lip.
 */
public final class HarvestSpillRenderer {

    /** Cap on the number of props drawn. */
    private static final int MAX_ITEMS = 6;
    /** Cap on the props taken from a single output stack. */
    private static final int MAX_PER_STACK = 3;
    /** Props tip out over the rim this far. */
    private static final float TIP_DEG = 30f;
    /** Cap on a prop's scale. */
    private static final float MAX_SCALE = 0.30f;
    /** The arc's centre, offset from the front direction, and its width. */
    private static final float ARC_CENTRE_FROM_FRONT_DEG = 45f;
    /**
     * Props are spread across this span. For example, three props sit at -40, 0 and +40 degrees
     * from the arc centre.
     */
    private static final float ARC_SPAN_DEG = 80f;
    /** Flowers stand in the soil at this fraction of the neck radius. */
    private static final float FLOWER_RING = 0.75f;
    /** Half the width of a unit block model. */
    private static final float ITEM_HALF_EXTENT = 0.5f;

    private HarvestSpillRenderer() {}

    /** Draws the spill into {@code poseStack}; no-op outside the harvest holiday, without a crop, or with nothing to
     * show. */
    public static void render(PotBlockEntity pot, PoseStack poseStack, MultiBufferSource bufferSource,
                              int packedLight, int packedOverlay) {
        if (!Holiday.isActive(Holiday.HARVEST)) return;
        // A null plant counts as no crop.
        if (!isCrop(pot.getContainedPlant())) return;

        List<ItemStack> heap = heap(pot.getOutputHandler());
        if (heap.isEmpty()) return;

        // Anchor on the rim lip: midway between the outer and inner rim radius, at the higher rim height.
        PotGeometry.Shape shape = pot.getShape();
        float rimOuterR = shape.outer[shape.outer.length - 1][0];
        float rimOuterY = shape.outer[shape.outer.length - 1][1];
        float rimInnerR = shape.inner[0][0];
        float rimInnerY = shape.inner[0][1];
        float lipR = (rimOuterR + rimInnerR) / 2f;
        float lipY = Math.max(rimOuterY, rimInnerY);

        double tip = Math.toRadians(TIP_DEG);
        // cos 30 degrees gives a half-width of 0.5 * 0.866 = 0.433. For example, a lipR of 0.4
        // gives 0.1 / 0.433 = 0.231, which is below the 0.30 cap.
        float blockScale = Math.min(MAX_SCALE, (0.5f - lipR) / (ITEM_HALF_EXTENT * (float) Math.cos(tip)));

        // The arc is centred at a fixed offset from the front face's azimuth.
        Direction front = pot.getFrontDirection();
        // atan2(z, x) uses the same convention as the cos/sin at the loop below: east is 0 degrees
        // and south is 90 degrees.
        double frontDeg = Math.toDegrees(Math.atan2(front.getStepZ(), front.getStepX()));
        double centreDeg = frontDeg + ARC_CENTRE_FROM_FRONT_DEG;

        // Jitter seeded from the position and heap size, so the props stay still between frames.
        RandomSource jitter = RandomSource.create(pot.getBlockPos().asLong() * 31L + heap.size());

        int count = heap.size();
        for (int i = 0; i < count; i++) {
            // Spread evenly across the arc (a single item sits at its centre), nudged by a few degrees of jitter.
            double rMid = (count == 1) ? 0.0 : (double) i / (count - 1) - 0.5;
            // The jitter is at most 4 degrees either way.
            double theta = Math.toRadians(centreDeg + rMid * ARC_SPAN_DEG + (jitter.nextFloat() - 0.5f) * 8.0f);
            float dx = (float) Math.cos(theta);
            float dz = (float) Math.sin(theta);
            float yaw = jitter.nextFloat() * 360f;

            BlockState flower = flowerModel(heap.get(i));

            poseStack.pushPose();
            if (flower != null) {
                // Flowers stand on a ring inside the neck rather than on the lip.
                float r = shape.neckRadius() * FLOWER_RING;
                poseStack.translate(0.5f + r * dx, shape.neckHeight(), 0.5f + r * dz);
            } else {
                poseStack.translate(0.5f + lipR * dx, lipY, 0.5f + lipR * dz);
            }
            // Tip outward about the horizontal axis perpendicular to the prop's direction, then spin it.
            poseStack.mulPose(new Quaternionf().rotateAxis((float) tip, dz, 0f, -dx));
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
            if (flower != null) {
                poseStack.scale(blockScale, blockScale, blockScale);
                // This runs after scaling, so the block's bottom centre sits on the pivot point.
                poseStack.translate(-0.5, 0.0, -0.5);
                Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                        flower, poseStack, bufferSource, packedLight, packedOverlay);
            } else {
                // Lay the item flat before scaling.
                poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
                poseStack.scale(blockScale, blockScale, blockScale);
                Minecraft.getInstance().getItemRenderer().renderStatic(
                        heap.get(i), ItemDisplayContext.FIXED, packedLight, packedOverlay,
                        poseStack, bufferSource, pot.getLevel(), i);
            }
            poseStack.popPose();
        }
    }

    /** A crop in the pot — a {@link CropBlock} or a block tagged to spill. */
    private static boolean isCrop(BlockState plant) {
        return plant != null
                && (plant.is(ModTags.Blocks.HARVEST_SPILL) || plant.getBlock() instanceof CropBlock);
    }

    /** The block state of a flower block item (in {@code #minecraft:flowers}), or {@code null} for anything else. */
    @Nullable
    private static BlockState flowerModel(ItemStack stack) {
        if (stack.getItem() instanceof BlockItem bi) {
            BlockState state = bi.getBlock().defaultBlockState();
            if (state.is(BlockTags.FLOWERS)) return state;
        }
        return null;
    }

    /** Single-item copies of the output stacks in slot order, capped per stack and in total. */
    private static List<ItemStack> heap(IItemHandler output) {
        List<ItemStack> heap = new ArrayList<>();
        // Earlier slots take priority. For example, three full stacks give 3 + 3 props, and the
        // third stack is not shown.
        for (int slot = 0; slot < output.getSlots() && heap.size() < MAX_ITEMS; slot++) {
            ItemStack stack = output.getStackInSlot(slot);
            if (stack.isEmpty()) continue;
            int copies = Math.min(stack.getCount(), MAX_PER_STACK);
            for (int c = 0; c < copies && heap.size() < MAX_ITEMS; c++) {
                heap.add(stack.copyWithCount(1));
            }
        }
        return heap;
    }
}
