// Stand-in for Minecraft's ShovelItem: the vanilla shovel class (the mod tells tools apart by it).
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}
