// Stand-in for Minecraft's PickaxeItem: the vanilla pickaxe class (the mod tells tools apart by it).
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) {
        super(properties);
    }
}
