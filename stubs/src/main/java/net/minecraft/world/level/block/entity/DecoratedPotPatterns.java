// Stand-in for Minecraft's DecoratedPotPatterns: the pattern each pottery sherd gives (angler_pottery_sherd -> angler_pottery_pattern).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.jetbrains.annotations.Nullable;

public class DecoratedPotPatterns {
    @Nullable
    public static ResourceKey<DecoratedPotPattern> getPatternFromItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Brick gives null here; the game's item table maps it to the blank pattern.
        if (id == null || !id.getPath().endsWith("_pottery_sherd")) return null;
        return ResourceKey.create(Registries.DECORATED_POT_PATTERN, id.withPath(p -> p.replace("_sherd", "_pattern")));
    }
}
