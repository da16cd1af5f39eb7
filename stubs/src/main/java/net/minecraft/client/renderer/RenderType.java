// Stand-in for Minecraft's RenderType: a named draw state bound to one texture (an atlas or a plain texture); nothing is drawn.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", InventoryMenu.BLOCK_ATLAS);
    private static final RenderType CUTOUT = new RenderType("cutout", InventoryMenu.BLOCK_ATLAS);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", InventoryMenu.BLOCK_ATLAS);

    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType solid() { return SOLID; }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType translucent() { return TRANSLUCENT; }

    /**
     * Each call builds a new instance, whereas the game caches one render type per texture; the
     * equals and hashCode below let instances with the same name and texture stand in for one
     * another as map keys.
     */
    public static RenderType entitySolid(ResourceLocation texture) { return new RenderType("entity_solid", texture); }

    public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    public static RenderType armorCutoutNoCull(ResourceLocation texture) { return new RenderType("armor_cutout_no_cull", texture); }

    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public static RenderType text(ResourceLocation texture) { return new RenderType("text", texture); }

    /** The wash over ghost items in a GUI (untextured: bound to no atlas). */
    public static RenderType guiGhostRecipeOverlay() { return new RenderType("gui_ghost_recipe_overlay", ResourceLocation.withDefaultNamespace("none")); }

    /** Host: the render type's name, e.g. "entity_cutout". */
    public String name() { return name; }

    /** Host: the texture (or atlas) it binds. */
    public ResourceLocation texture() { return texture; }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && t.texture.equals(texture);
    }

    @Override
    public int hashCode() { return Objects.hash(name, texture); }

    @Override
    public String toString() { return name; }
}
