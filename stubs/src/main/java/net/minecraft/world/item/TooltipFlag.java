// Stand-in for Minecraft's TooltipFlag: the kind of tooltip asked for; the host asks for normal ones only.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
