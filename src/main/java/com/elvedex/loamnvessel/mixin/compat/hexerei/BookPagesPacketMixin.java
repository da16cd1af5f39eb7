/*
 * Gives each book-pages packet its own copy of the page map, taken at the end of the one-argument
 * constructor after that constructor has stored its map in the shadowed field. A map value found
 * inside it is copied as well.
 */
package com.elvedex.loamnvessel.mixin.compat.hexerei;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.joefoxe.hexerei.util.message.BookPagesPacket", remap = false)
public class BookPagesPacketMixin {

    @Shadow @Final @Mutable
    private Map bookPages;

    /** Replaces the packet's page map with a copy (inner maps copied too) taken at construction. */
    @Inject(method = "<init>(Ljava/util/Map;)V", at = @At("RETURN"))
    private void loamnvessel$snapshotBookPages(Map originalBookPages, CallbackInfo ci) {
        Map<Object, Object> snapshot = new HashMap<>();
        // Reads the field, not the constructor argument, so the copy starts from whatever the
        // constructor stored.
        for (Object entryObj : this.bookPages.entrySet()) {
            var entry = (Map.Entry) entryObj;
            Object innerValue = entry.getValue();
            // The copy is one level deep. A Map value becomes a new HashMap whose entries are
            // shared, and any other value is kept as the same object.
            snapshot.put(entry.getKey(), innerValue instanceof Map
                ? new HashMap<>((Map<?, ?>) innerValue)
                : innerValue);
        }
        this.bookPages = snapshot;
    }
}
