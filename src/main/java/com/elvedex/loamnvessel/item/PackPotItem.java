package com.elvedex.loamnvessel.item;

import net.minecraft.world.item.Item;

/**
 * The Packed Pot without Sophisticated Backpacks: an inert holder of the pack pot components
 * ({@link com.elvedex.loamnvessel.packpot.PackPotContents}). With the mod present the registered
 * item is its upgrade subclass, which grows the plant inside a backpack. Names no Sophisticated
 * type, so it loads without that mod.
 */
public class PackPotItem extends Item {

    public PackPotItem(Item.Properties properties) {
        super(properties);
    }
}
