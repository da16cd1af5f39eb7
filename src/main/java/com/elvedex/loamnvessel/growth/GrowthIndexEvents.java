package com.elvedex.loamnvessel.growth;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Wires the growth index to the world: builds it when the server starts,
 * ships it to players on every datapack sync, and drops the cache on server
 * stop.
 */
public final class GrowthIndexEvents {
    private GrowthIndexEvents() {}

    public static void register(IEventBus modEventBus) {
        // The payload is registered on the mod bus. Server lifecycle and sync hooks go on the game
        // bus.
        modEventBus.addListener(GrowthIndexEvents::registerPayloads);
        NeoForge.EVENT_BUS.addListener(GrowthIndexEvents::onServerStarted);
        NeoForge.EVENT_BUS.addListener(GrowthIndexEvents::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(GrowthIndexEvents::onServerStopped);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Optional, so clients without this channel can still connect. `send` checks for the
        // channel first.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(GrowthIndexPayload.TYPE, GrowthIndexPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientGrowthIndex.accept(payload)));
    }

    private static void onServerStarted(ServerStartedEvent event) {
        // Building at startup keeps the cost off the first player's datapack sync.
        GrowthIndex.get(event.getServer().overworld());
    }

    private static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player means a sync to everyone after a reload, so the index
        // is rebuilt; a single joining player reuses the cached one.
        if (event.getPlayer() == null) GrowthIndex.invalidate();
        // The index is always simulated in the overworld.
        List<GrowthEntry> index = GrowthIndex.get(event.getPlayerList().getServer().overworld());
        // Slices are built once and shared by every receiving player.
        List<GrowthIndexPayload> slices = GrowthIndexPayload.slices(index);
        event.getRelevantPlayers().forEach(player -> send(player, slices));
    }

    /** Sends only to clients that have the channel. */
    private static void send(ServerPlayer player, List<GrowthIndexPayload> slices) {
        // Without this check, packets would go to clients that never registered the channel.
        if (!player.connection.hasChannel(GrowthIndexPayload.TYPE)) return;
        for (GrowthIndexPayload slice : slices) {
            PacketDistributor.sendToPlayer(player, slice);
        }
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // The cache is dropped so the next server started in this process rebuilds for its own
        // world.
        GrowthIndex.invalidate();
    }
}
