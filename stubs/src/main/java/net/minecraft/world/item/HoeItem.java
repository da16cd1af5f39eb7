// Stand-in for Minecraft's HoeItem: the vanilla hoe class (the mod tells tools apart by it).
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
