/*
 * Declares the mod's tag keys, grouped by registry into nested Blocks and Items holders, each key
 * built by its holder's private helper from a path in the loamnvessel namespace. The keys only
 * name tags: which blocks or items belong to each comes from data-pack tag files, and a key whose
 * tag has no entries matches nothing. InlayContent tests the four inlay item keys in its own fixed
 * order, so a stack in several of those tags gets the kind of the first one it matches.
 */
package com.elvedex.loamnvessel.tag;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds only constants; callers reach keys as ModTags.Blocks or ModTags.Items, which keeps them
 * apart from the vanilla Blocks and Items classes sharing those simple names, as InlayContent
 * relies on when it imports vanilla Items alongside ModTags.
 */
public class ModTags {
    /**
     * Keys over the block registry, so they are tested against blocks and block states, not item
     * stacks.
     */
    public static class Blocks {

        public static final TagKey<Block> PLANTABLE = tag("plantable");

        /**
         * A separate tag from PLANTABLE, so a block can sit in both; how the two combine is
         * decided only by the code that tests them.
         */
        public static final TagKey<Block> NOT_PLANTABLE = tag("not_plantable");

        public static final TagKey<Block> NOT_SPREADABLE = tag("not_spreadable");

        public static final TagKey<Block> ALWAYS_SHEAR = tag("always_shear");

        public static final TagKey<Block> SHEARABLE = tag("shearable");

        public static final TagKey<Block> MOSS_SPREADABLE = tag("moss_spreadable");

        public static final TagKey<Block> HARVEST_SPILL = tag("harvest_spill");

        public static final TagKey<Block> RED_FLOWERS = tag("red_flowers");

        public static final TagKey<Block> YULE_TREE = tag("yule_tree");

        /** Category markers. */
        public static final TagKey<Block> CATEGORY_CROP = tag("category/crop");
        /**
         * A slash in the path puts the tag file in a category subfolder, giving ids such as
         * #loamnvessel:category/flower.
         */
        public static final TagKey<Block> CATEGORY_FLOWER = tag("category/flower");
        public static final TagKey<Block> CATEGORY_TREE = tag("category/tree");

        public static final TagKey<Block> TICKING_SUBSTRATES = tag("ticking_substrates");
        public static final TagKey<Block> CATEGORY_FUNGUS = tag("category/fungus");
        public static final TagKey<Block> CATEGORY_MOSS = tag("category/moss");
        public static final TagKey<Block> CATEGORY_GROUNDCOVER = tag("category/groundcover");
        public static final TagKey<Block> CATEGORY_VINE = tag("category/vine");
        public static final TagKey<Block> CATEGORY_AQUATIC = tag("category/aquatic");
        public static final TagKey<Block> CATEGORY_STALK = tag("category/stalk");
        public static final TagKey<Block> CATEGORY_SCULK = tag("category/sculk");

        public static final TagKey<Block> WOOD_MOUNTED = tag("wood_mounted");

        public static final TagKey<Block> PACK_POT_SOILS = tag("pack_pot_soils");

        public static final TagKey<Block> EPITAPH_STAKES = tag("epitaph_stakes");

        public static final TagKey<Block> NOT_PROJECTED = tag("not_projected");

        /**
         * Fixes the namespace for every Blocks key, so two fields given the same path would name
         * the same tag.
         */
        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("loamnvessel", path));
        }
    }

    /**
     * Keys over the item registry, tested against ItemStacks; the inlay keys here are the ones
     * InlayContent.classify checks.
     */
    public static class Items {
        public static final TagKey<Item> POT_MATERIAL = tag("pot_material");

        /** Block items drawn in the inlay lid as {@code InlayContent.Kind.MATERIAL}. */
        public static final TagKey<Item> INLAY_MATERIAL = tag("inlay_material");

        /** Block items drawn in the inlay lid as {@code InlayContent.Kind.FACED}; block items only. */
        public static final TagKey<Item> INLAY_FACED = tag("inlay_faced");

        /** Items drawn in the inlay lid as {@code InlayContent.Kind.TEXTURED}. */
        public static final TagKey<Item> INLAY_TEXTURED = tag("inlay_textured");

        public static final TagKey<Item> TRIM_MATERIAL = tag("trim_material");

        public static final TagKey<Item> ADDON_DECOR = tag("addon_decor");

        public static final TagKey<Item> ADDON_DECOR_RAISED = tag("addon_decor_raised");

        public static final TagKey<Item> ADDON_DECOR_FLOATING = tag("addon_decor_floating");

        public static final TagKey<Item> ADDON_BELL = tag("addon_bell");

        public static final TagKey<Item> ADDON_DECOR_SMOLDERING = tag("addon_decor_smoldering");

        public static final TagKey<Item> ADDON_PLUSHABLE = tag("addon_plushable");

        public static final TagKey<Item> ADDON_DECOR_STACKABLE = tag("addon_decor_stackable");

        public static final TagKey<Item> ADDON_DECOR_LEANING = tag("addon_decor_leaning");

        public static final TagKey<Item> ADDON_DECOR_RESTING = tag("addon_decor_resting");

        public static final TagKey<Item> ADDON_DECOR_HANGING = tag("addon_decor_hanging");

        /** The common {@code #c:books} tag. */
        public static final TagKey<Item> C_BOOKS = TagKey.create(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("c", "books"));

        public static final TagKey<Item> ADDON_TOOL = tag("addon_tool");

        public static final TagKey<Item> ADDON_PLACED_BLOCK = tag("addon_placed_block");

        public static final TagKey<Item> ADDON_TAP = tag("addon_tap");

        public static final TagKey<Item> EASTER_EGG = tag("easter_egg");

        public static final TagKey<Item> ADDON_INSTRUMENT = tag("addon_instrument");

        public static final TagKey<Item> INSTRUMENT_ACROSS_LIP = tag("instrument_across_lip");

        public static final TagKey<Item> INSTRUMENT_BESIDE = tag("instrument_beside");

        /** Items drawn in the inlay lid as {@code InlayContent.Kind.CHEST}; accepted only during Yule. */
        public static final TagKey<Item> INLAY_CHEST = tag("inlay_chest");

        public static final TagKey<Item> SNOW_GLOBE = tag("snow_globe");

        public static final TagKey<Item> PACK_POT_COLORS = tag("pack_pot_colors");

        /**
         * Builds every Items key except C_BOOKS, which is created directly in the shared c
         * namespace so it matches entries other mods add to that common tag.
         */
        private static TagKey<Item> tag(String path) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("loamnvessel", path));
        }
    }
}
