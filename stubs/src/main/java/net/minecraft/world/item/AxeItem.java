// Stand-in for Minecraft's AxeItem: the vanilla axe class (the mod tells tools apart by it).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
