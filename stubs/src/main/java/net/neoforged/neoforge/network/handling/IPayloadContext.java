// Stand-in for NeoForge's IPayloadContext: what a payload handler may do (work runs on the receiving side at once here).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
