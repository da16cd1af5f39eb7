package com.elvedex.loamnvessel.packpot;

import com.elvedex.loamnvessel.registry.ModComponents;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a pot-in-a-pack holds, decoded from its {@code ModComponents.PACK_POT_CONTENTS}
 * ItemContainerContents, plus its growth and plant components.
 */
public final class PackPotContents {

    /** Plantable item slot. */
    public static final int PLANT = 0;

    /** Optional hopper item. */
    public static final int HOPPER = 1;

    /** Color item slot. */
    public static final int COLOR = 2;

    /** First crop output slot. */
    public static final int FIRST_OUTPUT = 3;

    /**
     * Slots 3 to 7 hold crop output. SIZE = 3 + 5 = 8 slots in total.
     */
    public static final int OUTPUT_COUNT = 5;

    public static final int SIZE = FIRST_OUTPUT + OUTPUT_COUNT;

    private PackPotContents() {}

    /**
     * True for slots 3 through 7 only, since SIZE is exclusive.
     */
    public static boolean isOutput(int slot) {
        return slot >= FIRST_OUTPUT && slot < SIZE;
    }

    /** The pot's 8 slots, empty where the component holds nothing. */
    public static NonNullList<ItemStack> read(ItemStack pot) {
        // Starts with 8 empty slots, so the result always has SIZE entries even when the pot has
        // no contents component.
        NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        ItemContainerContents contents = pot.get(ModComponents.PACK_POT_CONTENTS.get());
        if (contents != null) {
            contents.copyInto(items);
        }
        return items;
    }

    /** Writes the list back, clearing the component when every slot is empty. */
    public static void write(ItemStack pot, NonNullList<ItemStack> items) {
        // Removing the component instead of storing an all-empty list keeps empty pots without it.
        // color() relies on that to return null early.
        boolean empty = items.stream().allMatch(ItemStack::isEmpty);
        if (empty) {
            pot.remove(ModComponents.PACK_POT_CONTENTS.get());
        } else {
            pot.set(ModComponents.PACK_POT_CONTENTS.get(), ItemContainerContents.fromItems(items));
        }
    }

    /** The stored plant state, or null if none is set. */
    @Nullable
    public static BlockState plant(ItemStack pot) {
        return pot.get(ModComponents.PACK_POT_PLANT.get());
    }

    /** The pot interior's color block-state, or null if no color block item is loaded. */
    @Nullable
    public static BlockState color(ItemStack pot) {
        // Without a contents component there is nothing to read, so read() is skipped.
        if (!pot.has(ModComponents.PACK_POT_CONTENTS.get())) {
            return null;
        }
        ItemStack colorStack = read(pot).get(COLOR);
        // A color-slot item that isn't a BlockItem gives null.
        return colorStack.getItem() instanceof BlockItem blockItem
            ? blockItem.getBlock().defaultBlockState() : null;
    }

    public static int growth(ItemStack pot) {
        // 0 when the pot has no growth component.
        return pot.getOrDefault(ModComponents.PACK_POT_GROWTH.get(), 0);
    }

    /**
     * Growth and plant live in components of their own, so removing contents alone would leave
     * them behind.
     */
    public static void clear(ItemStack pot) {
        pot.remove(ModComponents.PACK_POT_CONTENTS.get());
        pot.remove(ModComponents.PACK_POT_GROWTH.get());
        pot.remove(ModComponents.PACK_POT_PLANT.get());
    }
}
