// Stand-in for NeoForge's PacketDistributor: sends payloads to a player's client. Each payload goes through its
// registered stream codec (encoded, then decoded) and is handed to the client handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.concurrent.CompletableFuture;

/**
 * Unlike NeoForge, which only queues payloads on the connection, this stub also passes each
 * payload through its client codec and straight into the client handler on the calling thread,
 * whose enqueueWork runs the task at once.
 */
public final class PacketDistributor {
    private static final IPayloadContext CLIENT_CONTEXT = task -> {
        task.run();
        return CompletableFuture.completedFuture(null);
    };

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        player.connection.send(payload);
        deliver(payload);
        for (CustomPacketPayload p : payloads) {
            player.connection.send(p);
            deliver(p);
        }
    }

    private static void deliver(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.toClient(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        deliver(registration, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, CLIENT_CONTEXT);
    }
}
