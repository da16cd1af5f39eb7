// Stand-in for Minecraft's Blocks: only the vanilla blocks the mod names or its jobs need, registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    /**
     * Minecraft builds stone, the metal blocks, bricks, end stone, concrete, amethyst, cauldrons,
     * bell and hopper with requiresCorrectToolForDrops; these stub properties leave it out.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new SnowyBlock(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block CLAY = register("clay", new Block(Properties.of().mapColor(MapColor.CLAY).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.1F)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().mapColor(MapColor.SNOW).strength(0.2F)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().mapColor(MapColor.SAND).strength(3.0F, 9.0F)));
    public static final Block BRICKS = register("bricks", new Block(Properties.of().mapColor(MapColor.FIRE).strength(2.0F, 6.0F)));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(Properties.of().mapColor(MapColor.SNOW).strength(1.8F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().mapColor(MapColor.GOLD).strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().strength(1.5F)));
    /**
     * The three cauldrons here are plain Blocks with no state properties, unlike Minecraft, where
     * water and powder snow cauldrons carry a level 1 to 3.
     */
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().mapColor(MapColor.STONE).strength(2.0F).noOcclusion()));
    // Filled by a pot's tap (the tap data map names them).
    public static final Block WATER_CAULDRON = register("water_cauldron", new Block(Properties.of().mapColor(MapColor.STONE).strength(2.0F).noOcclusion()));
    public static final Block POWDER_SNOW_CAULDRON = register("powder_snow_cauldron", new Block(Properties.of().mapColor(MapColor.STONE).strength(2.0F).noOcclusion()));
    /**
     * A plain Block here, unlike Minecraft's bell, which has facing, attachment and powered
     * properties.
     */
    public static final Block BELL = register("bell", new Block(Properties.of().mapColor(MapColor.GOLD).strength(5.0F).sound(SoundType.METAL)));
    public static final Block NOTE_BLOCK = register("note_block", new NoteBlock(Properties.of().mapColor(MapColor.WOOD).strength(0.8F)));
    public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().mapColor(MapColor.SAND).strength(0.1F).noOcclusion()));
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.of().mapColor(MapColor.STONE).strength(3.0F, 4.8F).sound(SoundType.METAL).noOcclusion()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().noLootTable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().noLootTable().lightLevel(s -> 15)));

    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block TORCHFLOWER = register("torchflower", new BushBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block WITHER_ROSE = register("wither_rose", new BushBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block ROSE_BUSH = register("rose_bush", new DoublePlantBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of().strength(1.0F)));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new AttachedStemBlock(Properties.of().noCollission().instabreak()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(key("pumpkin"), key("attached_pumpkin_stem"),
            Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().noCollission().sound(SoundType.GRASS)));

    private static net.minecraft.resources.ResourceKey<Block> key(String id) {
        return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BLOCK, ResourceLocation.withDefaultNamespace(id));
    }

    // Drawn by the pot renderer (stakes, decor, plants).
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F)));
    /**
     * Logs here are plain Blocks without Minecraft's axis property.
     */
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    /**
     * A plain Block, without the distance, persistent and waterlogged properties of Minecraft's
     * leaves.
     */
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new Block(Properties.of().strength(0.2F).noOcclusion()));
    public static final Block FLOWER_POT = register("flower_pot", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new BushBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new CarvedPumpkinBlock(Properties.of().strength(1.0F)));
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new CarvedPumpkinBlock(Properties.of().strength(1.0F).lightLevel(s -> 15)));
    // Decor and holiday decor (snow globe, plush, Yule tree).
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion()));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Properties.of().mapColor(MapColor.SNOW).strength(0.8F)));
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new SaplingBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    // Growth rules: cocoa on a jungle log, the chorus flower with its plant, nether sprouts.
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F)));
    public static final Block COCOA = register("cocoa", new CocoaBlock(Properties.of().strength(0.2F, 3.0F).noOcclusion()));
    public static final Block CHORUS_PLANT = register("chorus_plant", new ChorusPlantBlock(Properties.of().strength(0.4F).noOcclusion()));
    public static final Block CHORUS_FLOWER = register("chorus_flower", new ChorusFlowerBlock(CHORUS_PLANT, Properties.of().strength(0.4F).noOcclusion()));
    public static final Block NETHER_SPROUTS = register("nether_sprouts", new NetherSproutsBlock(Properties.of().replaceable().noCollission().instabreak()));
    // Tagged decor and plants (an instrument beside the pot, an epitaph stake).
    public static final Block JUKEBOX = register("jukebox", new Block(Properties.of().strength(2.0F, 6.0F)));
    public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }

    /** Grass: has the SNOWY property (false by default). */
    static class SnowyBlock extends Block {
        SnowyBlock(Properties properties) { super(properties); }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.SNOWY);
        }
    }

    /** Farmland: has MOISTURE 0..7; a 15/16 block tall. */
    static class FarmBlock extends Block {
        FarmBlock(Properties properties) { super(properties); }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.MOISTURE);
        }

        @Override
        protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level,
                net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext ctx) {
            return box(0, 0, 0, 16, 15, 16);
        }
    }
}
