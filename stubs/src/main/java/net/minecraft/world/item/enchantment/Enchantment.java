// Stand-in for Minecraft's Enchantment: a data-driven registry entry; only its name and max level here.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record Enchantment(Component description, int maxLevel) {
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            Codec.intRange(1, 255).fieldOf("max_level").forGetter(Enchantment::maxLevel)
    ).apply(i, Enchantment::new));
}
