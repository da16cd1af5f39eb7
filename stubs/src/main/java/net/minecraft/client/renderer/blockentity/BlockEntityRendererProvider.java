// Stand-in for Minecraft's BlockEntityRendererProvider: makes a block entity type's renderer when renderers are (re)built.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may take at creation (nothing the mod reads here). */
    class Context {
    }
}
