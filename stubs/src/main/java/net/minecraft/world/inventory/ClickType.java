// Stand-in for Minecraft's ClickType: the kinds of menu click.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
