// Stand-in for Minecraft's BellRenderer: only the bell body texture it names.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class BellRenderer {
    public static final Material BELL_RESOURCE_LOCATION =
            new Material(InventoryMenu.BLOCK_ATLAS, ResourceLocation.withDefaultNamespace("entity/bell/bell_body"));
}
