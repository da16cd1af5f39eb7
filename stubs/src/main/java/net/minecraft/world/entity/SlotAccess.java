// Stand-in for Minecraft's SlotAccess: get/set access to one stack (e.g. the menu's carried stack).
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack get();

    boolean set(ItemStack stack);
}
