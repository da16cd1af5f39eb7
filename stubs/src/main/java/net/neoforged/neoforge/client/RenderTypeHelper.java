// Stand-in for NeoForge's RenderTypeHelper: the entity render type that draws a chunk render type's blocks.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.inventory.InventoryMenu;

public final class RenderTypeHelper {
    private RenderTypeHelper() {}

    public static RenderType getEntityRenderType(RenderType chunkRenderType, boolean cull) {
        if (chunkRenderType == RenderType.solid()) return RenderType.entitySolid(InventoryMenu.BLOCK_ATLAS);
        if (chunkRenderType == RenderType.translucent()) return RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS);
        return cull ? RenderType.entityCutout(InventoryMenu.BLOCK_ATLAS) : RenderType.entityCutoutNoCull(InventoryMenu.BLOCK_ATLAS);
    }
}
