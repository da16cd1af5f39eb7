// Stand-in for Minecraft's MinecraftServer: the overworld (with its client copy), players, the tick loop and queued tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MinecraftServer {
    private final RecipeManager recipeManager;
    private final long seed;
    private ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Deque<TickTask> tasks = new ArrayDeque<>();
    private int tickCount;

    /** Host: a server with an empty overworld and its client copy. */
    public MinecraftServer(RecipeManager recipeManager, long seed) {
        this.recipeManager = recipeManager;
        this.seed = seed;
        this.overworld = newLevel();
    }

    private ServerLevel newLevel() {
        ServerLevel level = new ServerLevel(this, seed);
        level.setClient(new ClientLevel(recipeManager));
        return level;
    }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    /** Queues a task; it runs between ticks (runPendingTasks). */
    public void tell(TickTask task) { tasks.add(task); }

    public void execute(Runnable runnable) { tell(new TickTask(tickCount, runnable)); }

    /** Host: runs the queued tasks, as the server does while it waits for the next tick. */
    public void runPendingTasks() {
        TickTask task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Host: joins a player at the position, with its client copy in the client level. */
    public ServerPlayer joinPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.setPos(x, y, z);
        overworld.addPlayer(player);
        Player client = new net.minecraft.client.player.LocalPlayer(overworld.getClient(), name);
        client.setPos(x, y, z);
        player.setClientCopy(client);
        playerList.add(player);
        overworld.sendAllToClient();
        return player;
    }

    /** Host: n game ticks (levels, then the client copy, then players' open menus, then queued tasks). */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tickCount++;
            overworld.tick(() -> true);
            ClientLevel client = overworld.getClient();
            if (client != null) {
                client.setGameTime(overworld.getGameTime(), overworld.getDayTime());
                client.tick(() -> true);
                for (ServerPlayer player : playerList.getPlayers()) {
                    if (player.getClientCopy() != null) client.animateTick(player.getClientCopy().blockPosition());
                }
            }
            for (ServerPlayer player : playerList.getPlayers()) player.tick();
            runPendingTasks();
        }
    }

    /**
     * Host: saves the overworld (block states and every block entity with saveWithFullMetadata) to NBT, builds a fresh
     * overworld and client copy from that NBT alone, and sends it to the client as chunks. Players move to the new level.
     */
    public CompoundTag saveAndReload() {
        CompoundTag saved = save(overworld);
        ServerLevel fresh = newLevel();
        load(fresh, saved);
        for (ServerPlayer player : playerList.getPlayers()) {
            player.closeContainer();
            fresh.addPlayer(player);
            if (player.getClientCopy() != null) player.getClientCopy().setLevel(fresh.getClient());
        }
        this.overworld = fresh;
        fresh.sendAllToClient();
        return saved;
    }

    private CompoundTag save(ServerLevel level) {
        CompoundTag root = new CompoundTag();
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : level.getBlocks().entrySet()) {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", e.getKey().asLong());
            b.put("state", BlockState.CODEC.encodeStart(NbtOps.INSTANCE, e.getValue()).getOrThrow());
            blocks.add(b);
        }
        root.put("blocks", blocks);
        ListTag entities = new ListTag();
        for (BlockEntity be : level.getBlockEntities()) entities.add(be.saveWithFullMetadata(registryAccess()));
        root.put("block_entities", entities);
        root.putLong("time", level.getGameTime());
        root.putLong("day_time", level.getDayTime());
        return root;
    }

    private void load(ServerLevel level, CompoundTag root) {
        ListTag blocks = root.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            BlockState state = BlockState.CODEC.parse(NbtOps.INSTANCE, b.get("state")).getOrThrow();
            level.loadBlock(BlockPos.of(b.getLong("pos")), state);
        }
        ListTag entities = root.getList("block_entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag tag = entities.getCompound(i);
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, level.getBlockState(pos), tag, registryAccess());
            if (be != null) level.setBlockEntity(be);
        }
        level.setTime(root.getLong("time"), root.getLong("day_time"));
    }
}
