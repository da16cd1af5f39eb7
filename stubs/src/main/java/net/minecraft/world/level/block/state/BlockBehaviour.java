// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable per-state behaviour BlockState delegates to.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block behaviour defaults that BlockState forwards to, mostly as in the game, with the drop logic
 * and the Properties builder reduced.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean isRandomlyTicking;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.hasCollision = properties.hasCollision;
    }

    /** The codec of the properties, for block codecs (properties are not serialised here). */
    protected static <B extends Block> RecordCodecBuilder<B, Properties> propertiesCodec() {
        return new MapCodec<Properties>() {
            @Override
            public <T> com.mojang.serialization.DataResult<Properties> decode(com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> input) {
                return com.mojang.serialization.DataResult.success(Properties.of());
            }

            @Override
            public <T> com.mojang.serialization.DataResult<java.util.Map<String, T>> encode(Properties input, com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> out) {
                return com.mojang.serialization.DataResult.success(out);
            }
        }.<B>forGetter(b -> b.properties());
    }

    protected abstract MapCodec<? extends Block> codec();

    public Properties properties() { return properties; }

    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(state.getBlock().asItem()));
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** Removes the block entity when the block changes to another block, as vanilla's onRemove does. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Loot-table drops; a block built with noLootTable() drops nothing unless it overrides this. */
    protected List<net.minecraft.world.item.ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The game rolls the block's loot table with these params; here params is ignored and any
        // block without noLootTable drops exactly one of its own item, or nothing when that item
        // is air.
        if (properties.noLootTable) return List.of();
        Block block = state.getBlock();
        return block.asItem() == net.minecraft.world.item.Items.AIR ? List.of()
                : List.of(new net.minecraft.world.item.ItemStack(block.asItem()));
    }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }

    /** Block properties as ModBlocks builds them. */
    public static class Properties {
        /**
         * Only these settings exist; the game's Properties also carry friction, tool requirements
         * and more, and take the map colour as a function of the state.
         */
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean isRandomlyTicking;
        boolean noLootTable;
        boolean canOcclude = true;
        boolean hasCollision = true;
        boolean replaceable;
        boolean isAir;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        net.minecraft.world.level.block.state.properties.NoteBlockInstrument instrument
                = net.minecraft.world.level.block.state.properties.NoteBlockInstrument.HARP;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }

        public Properties strength(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, resistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0); }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties noLootTable() { this.noLootTable = true; return this; }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties air() { this.isAir = true; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }

        public MapColor mapColor() { return mapColor; }

        public float destroyTime() { return destroyTime; }

        public SoundType soundType() { return soundType; }
    }
}
