/*
 * Defines the harvest conditions the growth index dry-runs each plant under, each with a string id
 * and a representative tool built by tool(). Most tools are fixed vanilla items, but KNIFE depends
 * on which items fill the common knife tag, and SILK_TOUCH needs the level's registry access to
 * find its enchantment. GrowthIndex walks values() in declaration order and skips any non-NORMAL
 * condition whose tool comes back empty.
 */
package com.elvedex.loamnvessel.growth;

import java.util.Iterator;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;

/**
 * Harvest conditions the growth index dry-runs each plant under, each with a
 * representative tool (see {@link #tool}).
 */
public enum GrowthCondition {
    /**
     * Declaration order matters. GrowthEntry sends conditions with writeEnum, which goes by
     * ordinal, and GrowthIndex needs NORMAL first so its drop set exists before the other
     * conditions are compared against it.
     */
    NORMAL("normal"),
    SHEARS("shears"),
    AXE("axe"),
    HOE("hoe"),
    PICKAXE("pickaxe"),
    SHOVEL("shovel"),
    KNIFE("knife"),
    SILK_TOUCH("silk_touch");

    private final String id;

    GrowthCondition(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    // The common c:tools/knife item tag.
    public static final TagKey<Item> KNIVES = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));

    /** First item in the knife tag, or empty if there is none. */
    public static ItemStack firstKnife() {
        // Returns on the first iteration, so the tag's iteration order decides which knife is
        // used.
        for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(KNIVES)) {
            return new ItemStack(item.value());
        }
        // Reached when the tag has no members, so KNIFE is skipped by the index.
        return ItemStack.EMPTY;
    }

    /** Representative tool for dry-running this condition. */
    public ItemStack tool(RegistryAccess registries) {
        return switch (this) {
            // An empty stack stands for a bare-handed harvest; GrowthIndex still runs NORMAL even
            // though its tool is empty.
            case NORMAL -> ItemStack.EMPTY;
            case SHEARS -> new ItemStack(Items.SHEARS);
            case AXE -> new ItemStack(Items.IRON_AXE);
            case HOE -> new ItemStack(Items.IRON_HOE);
            case PICKAXE -> new ItemStack(Items.IRON_PICKAXE);
            case SHOVEL -> new ItemStack(Items.IRON_SHOVEL);
            case KNIFE -> firstKnife();
            case SILK_TOUCH -> {
                ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
                // Enchantments are looked up through the passed registry access, not
                // BuiltInRegistries; both lookups throw if silk touch is absent.
                Holder.Reference<Enchantment> silk = registries.lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.SILK_TOUCH);
                pick.enchant(silk, 1);
                yield pick;
            }
        };
    }
}
