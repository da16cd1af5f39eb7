// Stand-in for Minecraft's BlockEntityRenderDispatcher: the renderer of each block entity type, built from the providers
// registered in EntityRenderersEvent.RegisterRenderers.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    /** Host: a provider registered for a type. */
    public void register(BlockEntityType<?> type, BlockEntityRendererProvider<?> provider) {
        providers.put(type, provider);
    }

    /** Host: builds every renderer, as a resource reload does. */
    public void buildRenderers() {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }
}
