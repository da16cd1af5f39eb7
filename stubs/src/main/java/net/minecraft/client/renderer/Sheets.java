// Stand-in for Minecraft's Sheets: the atlases of chests and decorated pot patterns, and the block sheets' render types.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;
import org.jetbrains.annotations.Nullable;

public class Sheets {
    public static final ResourceLocation CHEST_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/chest.png");
    public static final ResourceLocation DECORATED_POT_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/decorated_pot.png");
    public static final Material CHEST_LOCATION = chest("normal");
    public static final Material CHEST_TRAP_LOCATION = chest("trapped");
    public static final Material CHEST_XMAS_LOCATION = chest("christmas");

    private static Material chest(String name) {
        return new Material(CHEST_SHEET, ResourceLocation.withDefaultNamespace("entity/chest/" + name));
    }

    public static RenderType cutoutBlockSheet() {
        return RenderType.entityCutout(InventoryMenu.BLOCK_ATLAS);
    }

    /**
     * This stub makes a material for any pattern key, while the game looks keys up in a prebuilt
     * map and gives null for unknown ones.
     */
    @Nullable
    public static Material getDecoratedPotMaterial(@Nullable ResourceKey<DecoratedPotPattern> pattern) {
        return pattern == null ? null
                : new Material(DECORATED_POT_SHEET, pattern.location().withPrefix("entity/decorated_pot/"));
    }
}
