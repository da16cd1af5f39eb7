// Stand-in for NeoForge's IClientItemExtensions: client-side behaviour of an item (here, its custom renderer).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer of items whose model is a custom renderer; none unless the extension gives one. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
