// The launcher's drawing actions: one frame's drawing of a block entity or an item, as the stand-in render pipeline records it.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

final class Drawing {
    private Drawing() {}

    /**
     * {@code render x y z}: the block entity renderer run on the client copy's block entity there; a block without one
     * is drawn as the chunk renderer draws it, its baked model (from the model manager) into its render types. A mob
     * standing in an empty block is drawn by its renderer (the server's entity: entities are not copied to the client here);
     * so is the client's player where it stands.
     * With {@code bounds}, each line also gives the box its vertices span.
     */
    static void render(ClientLevel level, BlockPos pos, List<Entity> entities, boolean bounds) {
        BlockEntity be = level.getBlockEntity(pos);
        BlockEntityRenderer<BlockEntity> renderer = be == null ? null
                : Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be);
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        if (be == null && level.getBlockState(pos).isAir()) {
            Player player = Minecraft.getInstance().player;
            if (player.blockPosition().equals(pos)) {
                renderLiving(dispatcher.getRenderer(player), player, "player");
                return;
            }
            for (Entity entity : entities) {
                if (entity instanceof Mob mob && mob.blockPosition().equals(pos)) {
                    renderLiving(dispatcher.getRenderer(mob.getType()), mob, mob.getType().toString());
                    return;
                }
            }
        }
        BlockState state = level.getBlockState(pos);
        if (renderer == null && (be != null || state.getRenderShape() != RenderShape.MODEL)) {
            System.out.println("nothing to render at " + pos.toShortString());
            return;
        }
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        if (renderer != null) {
            renderer.render(be, 0f, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        } else {
            BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
            for (RenderType type : model.getRenderTypes(state, RandomSource.create(42L), ModelData.EMPTY)) {
                Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(pose.last(), buffers.getBuffer(type),
                        state, model, 1f, 1f, 1f, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, type);
            }
        }
        print("drawn at " + pos.toShortString(), buffers, pose, bounds);
    }

    private static <T extends LivingEntity> void renderLiving(LivingEntityRenderer<T, ?> renderer, T entity, String name) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        renderer.render(entity, entity.getYRot(), 0f, pose, buffers, LightTexture.FULL_BRIGHT);
        print(name + " drawn at " + entity.blockPosition().toShortString(), buffers, pose, false);
    }

    /** {@code renderitem <item> [bounds]}: the item drawn in the inventory and in the first-person hand. */
    static void renderItem(ItemStack stack, ClientLevel level, boolean bounds) {
        for (ItemDisplayContext context : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            PoseStack pose = new PoseStack();
            Minecraft.getInstance().getItemRenderer().renderStatic(stack, context, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, pose, buffers, level, 0);
            print("drawn in " + context.name().toLowerCase(Locale.ROOT), buffers, pose, bounds);
        }
    }

    private static void print(String head, MultiBufferSource.BufferSource buffers, PoseStack pose, boolean bounds) {
        List<String> lines = buffers.report(bounds);
        System.out.println(head + ":" + (lines.isEmpty() ? " nothing" : ""));
        lines.forEach(line -> System.out.println("  " + line));
        if (!pose.clear()) System.out.println("  (pose stack left pushed)");
    }
}
