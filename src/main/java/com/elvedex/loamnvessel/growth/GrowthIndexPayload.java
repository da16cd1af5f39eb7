/*
 * Carries one slice of the growth index to clients, flagged as first and/or last, and splits a
 * full index into such slices. ClientGrowthIndex starts a fresh buffer on a first slice and
 * publishes on a last one, so slices must arrive in the order slices() returns. The codec writes
 * the two flags, a count, then each entry through GrowthEntry's codec. The read side must mirror
 * that order.
 */
package com.elvedex.loamnvessel.growth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** One slice of the growth index as sent to clients. */
public record GrowthIndexPayload(boolean first, boolean last, List<GrowthEntry> entries)
        implements CustomPacketPayload {
    /**
     * The id must match on server and client; GrowthIndexEvents registers it and checks it before
     * sending.
     */
    public static final CustomPacketPayload.Type<GrowthIndexPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("loamnvessel", "growth_index"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GrowthIndexPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> {
                buf.writeBoolean(payload.first());
                buf.writeBoolean(payload.last());
                // The count prefix tells the decoder how many entries to read back.
                buf.writeVarInt(payload.entries().size());
                for (GrowthEntry entry : payload.entries()) {
                    GrowthEntry.STREAM_CODEC.encode(buf, entry);
                }
            }, buf -> {
                boolean first = buf.readBoolean();
                boolean last = buf.readBoolean();
                int n = buf.readVarInt();
                List<GrowthEntry> entries = new ArrayList<>(n);
                for (int i = 0; i < n; i++) entries.add(GrowthEntry.STREAM_CODEC.decode(buf));
                return new GrowthIndexPayload(first, last, entries);
            });

    /** Entries per slice. */
    public static final int SLICE = 128;

    /** Splits an index into sequenced payloads; an empty index still sends one. */
    public static List<GrowthIndexPayload> slices(List<GrowthEntry> all) {
        List<GrowthIndexPayload> out = new ArrayList<>();
        if (all.isEmpty()) {
            // A single first-and-last slice with no entries still makes the client swap in an
            // empty index instead of keeping an old one.
            out.add(new GrowthIndexPayload(true, true, List.of()));
            return out;
        }
        // For 300 entries, this gives [0,128) with first set, [128,256), and [256,300) with last
        // set.
        for (int start = 0; start < all.size(); start += SLICE) {
            int end = Math.min(all.size(), start + SLICE);
            out.add(new GrowthIndexPayload(start == 0, end == all.size(),
                    all.subList(start, end)));
        }
        return out;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        // Returns the same TYPE the registrar uses to route this payload.
        return TYPE;
    }
}
