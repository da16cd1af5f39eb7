// Stand-in for Minecraft's Level: a map of positions to block states and block entities, entities, time, and the game's
// setBlock/neighbour-shape/block-entity rules; random and scheduled ticks and ticker runs in tick().
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Entity> addedEntities = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final RecipeManager recipeManager;
    protected long gameTime;
    protected long dayTime;

    private record ScheduledTick(BlockPos pos, Object type, long due) {}

    protected Level(boolean isClientSide, long seed, RecipeManager recipeManager) {
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
        this.recipeManager = recipeManager;
    }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    @Override
    public RandomSource getRandom() { return random; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    /** 0 (full moon) to 7, one phase per day. */
    public int getMoonPhase() { return (int) (dayTime / 24000L % 8L + 8L) % 8; }

    /** The biome at a position: the stand-in world is plains throughout. */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(BlockPos pos) {
        return net.minecraft.world.level.biome.Biome.PLAINS;
    }

    /** Only the overworld exists here. */
    public net.minecraft.world.level.dimension.DimensionType dimensionType() {
        return net.minecraft.world.level.dimension.DimensionType.OVERWORLD;
    }

    /** Host (loading a save): the clock as saved. */
    public void setTime(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** Host (loading a save): puts a state without placement side effects; block entities are loaded separately. */
    public void loadBlock(BlockPos pos, BlockState state) {
        if (!state.isAir()) blocks.put(pos.immutable(), state);
    }

    // ---- blocks ----------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** The one chunk this world is: its getBlockState reads the stored blocks directly. */
    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(blocks); }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Every non-air position (host: listing and saving). */
    public Map<BlockPos, BlockState> getBlocks() { return java.util.Collections.unmodifiableMap(blocks); }

    public List<BlockEntity> getBlockEntities() { return List.copyOf(blockEntities.values()); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Places the state as the game's chunk and level do (flags: 1 neighbours, 2 clients, 16 no shape updates, 64 moved). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean moved = (flags & 64) != 0;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || !be.getType().isValid(state)) {
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.setBlockState(state);
            }
        }
        if (!isClientSide && (flags & 1024) == 0) state.onPlace(this, pos, old, moved);
        if ((flags & Block.UPDATE_CLIENTS) != 0 && (!isClientSide || (flags & 4) == 0)) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !isClientSide && state.hasAnalogOutputSignal()) {
            updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        if ((flags & 16) == 0) updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | 32));
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction d : Direction.values()) {
            BlockPos npos = pos.relative(d);
            BlockState neighbour = getBlockState(npos);
            BlockState updated = neighbour.updateShape(d.getOpposite(), state, this, npos, pos);
            if (updated != neighbour) {
                if (updated.isAir()) destroyBlock(npos, (flags & 32) == 0);
                else setBlock(npos, updated, flags & ~32);
            }
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) { return destroyBlock(pos, dropBlock, breaker, 512); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, fluid.createLegacyBlock(), 3);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** A block entity changed: its chunk is now unsaved. */
    public void blockEntityChanged(BlockPos pos) {}

    /** Sends the block (and its block entity's update packet) to clients; only the server level has any. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Tells comparators next to pos that the signal may have changed (no comparator block exists in this world). */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    // ---- ticks -----------------------------------------------------------

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay));
    }

    /** Runs due block ticks (fluid ticks fall due but fluids do not flow in this world). */
    protected void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (t.type() instanceof Block block && state.is(block) && this instanceof ServerLevel server) {
                state.tick(server, t.pos(), random);
            }
        }
    }

    /** Runs each block entity's ticker, as its block gives it for this side. */
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock eb) {
                tickOne(eb, state, be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- entities, sounds, particles -------------------------------------

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        addedEntities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return List.copyOf(entities); }

    /** Each entity's tick (mobs run their AI). */
    protected void tickEntities() {
        for (Entity entity : getEntities()) if (!entity.isRemoved()) entity.tick();
    }

    /** Host: entities added since the last call (e.g. drops). */
    public List<Entity> takeAddedEntities() {
        List<Entity> out = List.copyOf(addedEntities);
        addedEntities.clear();
        return out;
    }

    @Override
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add("sound " + sound + " " + source.name().toLowerCase(java.util.Locale.ROOT) + " at " + pos.toShortString());
    }

    public void playSeededSound(@Nullable Player except, double x, double y, double z, net.minecraft.core.Holder<SoundEvent> sound,
                                SoundSource source, float volume, float pitch, long seed) {
        events.add(String.format(java.util.Locale.ROOT, "sound %s %s at %.2f, %.2f, %.2f pitch %.2f", sound.value(),
                source.name().toLowerCase(java.util.Locale.ROOT), x, y, z, pitch));
    }

    /** A block event: the block (and its block entity) handles it; the client copy records the handled ones. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        if (getBlockState(pos).triggerEvent(this, pos, id, param) && isClientSide) {
            events.add("block event " + id + " at " + pos.toShortString());
        }
    }

    /** Host: a sound or particle record, as the level's own are. */
    public void record(String event) { events.add(event); }

    /** Client levels show particles; on the server this does nothing, as in the game. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) events.add(String.format(java.util.Locale.ROOT, "particle %s at %.2f, %.2f, %.2f", particle.getType(), x, y, z));
    }

    /** Particles shown however far away the camera is. */
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    /** A sound only this client hears (nothing on the server). */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        if (isClientSide) events.add(String.format(java.util.Locale.ROOT, "sound %s %s at %.2f, %.2f, %.2f", sound,
                source.name().toLowerCase(java.util.Locale.ROOT), x, y, z));
    }

    /** Sky light is full in the open (no blocks shade here); block light is the brightest emitter at the position. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : getBlockState(pos).getLightEmission();
    }

    /** How much night takes off sky light: 0 at noon, 11 at midnight. */
    public int getSkyDarken() {
        double angle = Math.cos(((dayTime % 24000L) / 24000.0 - 0.25) * 2 * Math.PI);
        return (int) Math.round(11 * (1 - Math.max(0, Math.min(1, angle * 2 + 0.5))));
    }

    /** Host: sounds and particles since the last call. */
    public List<String> takeEvents() {
        List<String> out = List.copyOf(events);
        events.clear();
        return out;
    }

    @Nullable
    public MapItemSavedData getMapData(MapId id) { return maps.get(id); }

    public void setMapData(MapId id, MapItemSavedData data) { maps.put(id, data); }

    public MapId getFreeMapId() { return new MapId(maps.size()); }

    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
}
