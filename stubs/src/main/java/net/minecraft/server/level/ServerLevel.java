// Stand-in for Minecraft's ServerLevel: the authoritative level; runs ticks and mirrors its changes to the client copy.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** The game's randomTickSpeed default: picks per 16x16x16 section per tick. */
    public static final int RANDOM_TICK_SPEED = 3;

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    @Nullable
    private ClientLevel client;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed, server.getRecipeManager());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public List<ServerPlayer> players() { return players; }

    /** Host: the client copy this level mirrors its blocks and block entities to. */
    public void setClient(@Nullable ClientLevel client) { this.client = client; }

    @Nullable
    public ClientLevel getClient() { return client; }

    public void addPlayer(ServerPlayer player) {
        player.setLevel(this);
        players.add(player);
    }

    /** Sends the new state and the block entity's update packet to the client, as the chunk holder does. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) return;
        client.handleBlockUpdate(pos, getBlockState(pos));
        BlockEntity be = getBlockEntity(pos);
        if (be != null) {
            Packet<?> packet = be.getUpdatePacket();
            if (packet instanceof ClientboundBlockEntityDataPacket data) client.handleBlockEntityData(data);
        }
    }

    /** Runs the block event and, when it was handled, sends it to the client copy (the game runs it at the tick's end). */
    @Override
    public void blockEvent(BlockPos pos, net.minecraft.world.level.block.Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (state.is(block) && state.triggerEvent(this, pos, id, param) && client != null) client.blockEvent(pos, block, id, param);
    }

    /** Sends particles to the players (recorded as one event); returns how many players it was sent to. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        record(String.format(java.util.Locale.ROOT, "particles %s x%d at %.2f, %.2f, %.2f", particle, count, x, y, z));
        return players.size();
    }

    /** Host: sends every block and block entity to the client as chunk data (join, reload). */
    public void sendAllToClient() {
        if (client == null) return;
        for (var e : blocks.entrySet()) client.handleBlockUpdate(e.getKey(), e.getValue());
        for (BlockEntity be : getBlockEntities()) {
            client.handleChunkBlockEntity(be.getBlockPos(), be.getUpdateTag(registryAccess()));
        }
        client.setGameTime(gameTime, dayTime);
    }

    /** One game tick: time, scheduled ticks, random ticks, block entity tickers, entities (in the game's order). */
    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
        gameTime++;
        dayTime++;
        runScheduledTicks();
        tickRandomBlocks();
        tickBlockEntities();
        tickEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }

    /** For every 16x16x16 section holding a randomly ticking block, RANDOM_TICK_SPEED random positions get a random tick. */
    private void tickRandomBlocks() {
        Set<BlockPos> sections = new HashSet<>();
        for (var e : blocks.entrySet()) {
            if (e.getValue().isRandomlyTicking()) {
                BlockPos p = e.getKey();
                sections.add(new BlockPos(p.getX() >> 4, p.getY() >> 4, p.getZ() >> 4));
            }
        }
        List<BlockPos> ordered = new ArrayList<>(sections);
        ordered.sort(null);
        for (BlockPos section : ordered) {
            for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                BlockPos pos = new BlockPos((section.getX() << 4) + random.nextInt(16),
                        (section.getY() << 4) + random.nextInt(16), (section.getZ() << 4) + random.nextInt(16));
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
            }
        }
    }
}
