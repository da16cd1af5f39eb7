// Stand-in for Minecraft's DecoratedPotPattern: a pot face's pattern, by its asset id.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public record DecoratedPotPattern(ResourceLocation assetId) {
}
