// Stand-in for Minecraft's Bootstrap: loads the vanilla content classes so they register themselves (before mods register),
// and fills the data-driven registries with the vanilla entries the jobs need (in the game these come from the vanilla datapack).
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.enchantment.Enchantment;

public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        if (done) return;
        done = true;
        net.minecraft.world.level.block.Blocks.AIR.getClass();
        Items.AIR.getClass();
        net.minecraft.world.level.block.entity.BlockEntityType.HOPPER.getClass();
        net.minecraft.world.entity.ai.attributes.Attributes.ARMOR.getClass();
        net.minecraft.world.item.crafting.RecipeType.CRAFTING.getClass();
        net.minecraft.world.item.crafting.RecipeSerializer.SHAPED_RECIPE.getClass();

        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        // Silk touch has only its name and a maximum level of 1 here. The game's entry also has
        // costs, slots, supported items and effects.
        Registry.register(enchantments, ResourceLocation.withDefaultNamespace("silk_touch"),
                new Enchantment(Component.translatable("enchantment.minecraft.silk_touch"), 1));

        Registry<PaintingVariant> paintings = new Registry<>(Registries.PAINTING_VARIANT);
        painting(paintings, "kebab", 1, 1);
        painting(paintings, "aztec", 1, 1);
        painting(paintings, "alban", 1, 1);
        painting(paintings, "pool", 2, 1);
        painting(paintings, "courbet", 2, 1);
        painting(paintings, "wanderer", 1, 2);
        painting(paintings, "skeleton", 4, 3);

        Registry<TrimMaterial> trims = new Registry<>(Registries.TRIM_MATERIAL);
        trim(trims, "iron", Items.IRON_INGOT, 0.2F, "#ECECEC");
        trim(trims, "copper", Items.COPPER_INGOT, 0.5F, "#B4684D");
        trim(trims, "gold", Items.GOLD_INGOT, 0.6F, "#DEB12D");
    }

    private static void painting(Registry<PaintingVariant> registry, String id, int width, int height) {
        ResourceLocation key = ResourceLocation.withDefaultNamespace(id);
        Registry.register(registry, key, new PaintingVariant(width, height, key));
    }

    private static void trim(Registry<TrimMaterial> registry, String id, Item ingredient, float index, String color) {
        Component description = Component.translatable("trim_material.minecraft." + id)
                .withStyle(Style.EMPTY.withColor(TextColor.parseColor(color).getOrThrow()));
        // No armor-material overrides are set. In the game, the iron and gold trims switch to
        // darker textures on iron and gold armor.
        Registry.register(registry, ResourceLocation.withDefaultNamespace(id),
                new TrimMaterial(id, ingredient.builtInRegistryHolder(), index, description));
    }
}
