// The launcher's drawing actions: one frame's drawing of a block entity or an item, as the stand-in render pipeline records it.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

final class Drawing {
    private Drawing() {}

    /** {@code render x y z}: the block entity renderer run on the client copy's block entity there. */
    static void render(ClientLevel level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        BlockEntityRenderer<BlockEntity> renderer = be == null ? null
                : Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be);
        if (renderer == null) {
            System.out.println("nothing to render at " + pos.toShortString());
            return;
        }
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        renderer.render(be, 0f, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        print("drawn at " + pos.toShortString(), buffers, pose);
    }

    /** {@code renderitem <item>}: the item drawn in the inventory and in the first-person hand. */
    static void renderItem(ItemStack stack, ClientLevel level) {
        for (ItemDisplayContext context : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            PoseStack pose = new PoseStack();
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, context, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, pose, buffers, level, 0);
            print("drawn in " + context.name().toLowerCase(Locale.ROOT), buffers, pose);
        }
    }

    private static void print(String head, MultiBufferSource.BufferSource buffers, PoseStack pose) {
        List<String> lines = buffers.report();
        System.out.println(head + ":" + (lines.isEmpty() ? " nothing" : ""));
        lines.forEach(line -> System.out.println("  " + line));
        if (!pose.clear()) System.out.println("  (pose stack left pushed)");
    }
}
