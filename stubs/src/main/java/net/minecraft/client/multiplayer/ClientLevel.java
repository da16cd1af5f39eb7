// Stand-in for Minecraft's ClientLevel: the client's copy of the level, filled by what the server sends.
package net.minecraft.client.multiplayer;

import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ClientLevel extends Level {
    private final Connection connection = new Connection();

    public ClientLevel(RecipeManager recipeManager) {
        super(true, 0L, recipeManager);
    }

    /** A block update from the server (the game's ClientboundBlockUpdatePacket). */
    public void handleBlockUpdate(BlockPos pos, BlockState state) {
        setBlock(pos, state, 19);
    }

    /** A block entity update packet from the server. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity be = getBlockEntity(packet.getPos());
        if (be != null) be.onDataPacket(connection, packet, registryAccess());
    }

    /** A block entity's update tag, as sent with its chunk. */
    public void handleChunkBlockEntity(BlockPos pos, CompoundTag tag) {
        BlockEntity be = getBlockEntity(pos);
        if (be != null) be.handleUpdateTag(tag, registryAccess());
    }

    public void setGameTime(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** The game's animateTick around the player: here every block within 32 blocks, once per client tick. */
    public void animateTick(BlockPos center) {
        for (var e : java.util.List.copyOf(blocks.entrySet())) {
            if (e.getKey().distSqr(center) < 32 * 32) e.getValue().getBlock().animateTick(e.getValue(), this, e.getKey(), random);
        }
    }

    /** One client tick: level tick events and client-side block entity tickers. */
    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
        tickBlockEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }
}
