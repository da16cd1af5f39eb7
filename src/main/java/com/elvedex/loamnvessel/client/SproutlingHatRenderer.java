package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * 3D item renderer for the pack-pot hat. Worn on the head
 * ({@link ItemDisplayContext#HEAD}) the pot sits higher at normal scale; in
 * every other context it sits at the base and is drawn larger.
 */
public class SproutlingHatRenderer extends BlockEntityWithoutLevelRenderer {

    /** Pot base height when worn on the head (block units). */
    private static final float HEAD_BASE_Y = 0.9f;

    /** Scale when worn on the head. */
    private static final float HEAD_POT_SCALE = 1.0f;

    /** Pot base height in all other contexts. */
    private static final float ITEM_BASE_Y = 0f;

    /** Scale in all other contexts. */
    private static final float ITEM_POT_SCALE = 1.4f;

    /**
     * This reads the Minecraft client singletons, so it can only be built once the client has set
     * up its renderers and models.
     */
    public SproutlingHatRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
              Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack hat, ItemDisplayContext ctx,
                             PoseStack pose, MultiBufferSource bufs,
                             int light, int overlay) {
        // Only HEAD uses the raised, unscaled placement. GUI, hands, ground and frames all use the
        // base, enlarged values.
        boolean isHead = ctx == ItemDisplayContext.HEAD;
        // Colour and plant are read from the stack on every call, so a changed hat shows up at
        // once.
        PackPotRenderer.render(
            PackPotContents.color(hat),
            PackPotContents.plant(hat),
            pose, bufs, light, overlay,
            isHead ? HEAD_BASE_Y : ITEM_BASE_Y,
            isHead ? HEAD_POT_SCALE : ITEM_POT_SCALE);
    }
}
