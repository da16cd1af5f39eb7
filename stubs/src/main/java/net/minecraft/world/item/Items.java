// Stand-in for Minecraft's Items: only the vanilla items the mod names or its jobs need, registered under minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item FARMLAND = block(Blocks.FARMLAND);
    public static final Item CLAY = block(Blocks.CLAY);
    public static final Item MUD = block(Blocks.MUD);
    public static final Item MOSS_BLOCK = block(Blocks.MOSS_BLOCK);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item BRICKS = block(Blocks.BRICKS);
    public static final Item WHITE_CONCRETE = block(Blocks.WHITE_CONCRETE);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item COPPER_BLOCK = block(Blocks.COPPER_BLOCK);
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK);
    public static final Item HOPPER = block(Blocks.HOPPER);
    public static final Item BELL = block(Blocks.BELL);
    public static final Item NOTE_BLOCK = block(Blocks.NOTE_BLOCK);
    public static final Item CANDLE = block(Blocks.CANDLE);
    /**
     * Vanilla's snowball and egg use throwable item classes; here they are plain Items with no
     * throwing behaviour of their own.
     */
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    /**
     * Vanilla gives shears and the iron tools a durability, and the tools an iron tier with attack
     * attributes; here they only stack to one.
     */
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().stacksTo(1)));
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(new Item.Properties().stacksTo(1)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(new Item.Properties().stacksTo(1)));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(new Item.Properties().stacksTo(1)));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(new Item.Properties().stacksTo(1)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1)));
    public static final Item CAULDRON = block(Blocks.CAULDRON);
    /**
     * Vanilla has no water or powder snow cauldron items, since those blocks give the plain
     * cauldron; this stub registers both under their block ids.
     */
    public static final Item WATER_CAULDRON = block(Blocks.WATER_CAULDRON);
    public static final Item POWDER_SNOW_CAULDRON = block(Blocks.POWDER_SNOW_CAULDRON);
    /**
     * Vanilla's empty bucket is a BucketItem for the empty fluid that can scoop fluids, and the
     * filled buckets return an empty one as a crafting remainder; here the empty bucket is a plain
     * Item and the filled buckets have no remainder.
     */
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().stacksTo(1)));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));
    public static final Item PAINTING = register("painting", new Item(new Item.Properties()));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item ANGLER_POTTERY_SHERD = register("angler_pottery_sherd", new Item(new Item.Properties()));
    public static final Item ARCHER_POTTERY_SHERD = register("archer_pottery_sherd", new Item(new Item.Properties()));

    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item TORCHFLOWER = block(Blocks.TORCHFLOWER);
    public static final Item WITHER_ROSE = block(Blocks.WITHER_ROSE);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item ROSE_BUSH = block(Blocks.ROSE_BUSH);
    public static final Item PUMPKIN = block(Blocks.PUMPKIN);
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new BlockItem(Blocks.PUMPKIN_STEM, new Item.Properties()));
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS);
    public static final Item SWEET_BERRIES = register("sweet_berries", new BlockItem(Blocks.SWEET_BERRY_BUSH, new Item.Properties()));

    // Drawn by the pot renderer (decor, holiday props, inlays).
    public static final Item LILY_OF_THE_VALLEY = block(Blocks.LILY_OF_THE_VALLEY);
    public static final Item CARVED_PUMPKIN = block(Blocks.CARVED_PUMPKIN);
    public static final Item JACK_O_LANTERN = block(Blocks.JACK_O_LANTERN);
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties()));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(new Item.Properties()));
    /**
     * Vanilla string places tripwire as a block item; here it is a plain Item.
     */
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item MAP = register("map", new EmptyMapItem(new Item.Properties()));
    public static final Item TRAPPED_CHEST = register("trapped_chest", new Item(new Item.Properties()));
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL);
    public static final Item SPRUCE_SAPLING = block(Blocks.SPRUCE_SAPLING);
    public static final Item GOAT_HORN = register("goat_horn", new Item(new Item.Properties().stacksTo(1)));
    // Growth rules: cocoa on a jungle log, the chorus flower and its fruit, nether sprouts.
    public static final Item JUNGLE_LOG = block(Blocks.JUNGLE_LOG);
    public static final Item COCOA_BEANS = register("cocoa_beans", new BlockItem(Blocks.COCOA, new Item.Properties()));
    public static final Item CHORUS_FLOWER = block(Blocks.CHORUS_FLOWER);
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item(new Item.Properties()));
    public static final Item NETHER_SPROUTS = block(Blocks.NETHER_SPROUTS);
    // Tagged inlays, decor and plants (chest, books, raised, stackable and beside decor, epitaph stake).
    public static final Item CHEST = register("chest", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BRICK = register("brick", new Item(new Item.Properties()));
    public static final Item JUKEBOX = block(Blocks.JUKEBOX);
    public static final Item DEAD_BUSH = block(Blocks.DEAD_BUSH);

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
