// Stand-in for Minecraft's ItemRenderer: an item's model (its block's model, or a flat item/<id> quad pair; the items a
// client extension draws have a custom-renderer model) and drawing one item in a display context.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.RenderTypeHelper;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final BlockRenderDispatcher blocks;

    public ItemRenderer(BlockRenderDispatcher blocks) {
        this.blocks = blocks;
    }

    /**
     * Level, entity and seed are ignored here; the game passes them to the model's item overrides.
     * A block item whose block has a MODEL shape takes its block's model, and any other item takes
     * a two-face sprite model.
     */
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        var extension = RegisterClientExtensionsEvent.extensionsFor(stack.getItem());
        boolean custom = extension != null && extension.getCustomRenderer() != null;
        if (stack.getItem() instanceof BlockItem block && !custom) {
            BlockState state = block.getBlock().defaultBlockState();
            if (state.getRenderShape() == RenderShape.MODEL) return blocks.getBlockModel(state);
        }
        TextureAtlasSprite sprite = TextureAtlas.of(InventoryMenu.BLOCK_ATLAS)
                .getSprite(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
        return new SimpleBakedModel(Map.of(), List.of(ModelManager.face(Direction.SOUTH, sprite), ModelManager.face(Direction.NORTH, sprite)),
                sprite, RenderType.cutout(), custom);
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.isEmpty()) return;
        BakedModel model = getModel(stack, level, null, seed);
        pose.pushPose();
        // Item models are drawn about their centre.
        pose.translate(-0.5f, -0.5f, -0.5f);
        // The display context reaches only the custom renderer; the game also applies the model's
        // per-context transform before drawing.
        if (model.isCustomRenderer()) {
            RegisterClientExtensionsEvent.extensionsFor(stack.getItem()).getCustomRenderer()
                    .renderByItem(stack, context, pose, buffers, light, overlay);
        } else {
            for (RenderType type : model.getRenderTypes(null, net.minecraft.util.RandomSource.create(seed), ModelData.EMPTY)) {
                blocks.getModelRenderer().renderModel(pose.last(), buffers.getBuffer(RenderTypeHelper.getEntityRenderType(type, true)),
                        null, model, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, type);
            }
        }
        pose.popPose();
    }
}
