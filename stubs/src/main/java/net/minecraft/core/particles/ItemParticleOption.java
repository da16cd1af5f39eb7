// Stand-in for Minecraft's ItemParticleOption: an item-textured particle (e.g. snowball crumbs).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    /**
     * An empty stack is accepted here; Minecraft's constructor throws IllegalArgumentException for
     * one.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack;
    }

    @Override
    public ParticleType<ItemParticleOption> getType() { return type; }

    @Override
    public String toString() { return type + " " + stack.getItem(); }
}
