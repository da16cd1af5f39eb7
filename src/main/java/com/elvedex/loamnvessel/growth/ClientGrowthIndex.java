package com.elvedex.loamnvessel.growth;

import java.util.ArrayList;
import java.util.List;

/** The client view of the growth index, assembled from payload slices. */
public final class ClientGrowthIndex {
    private static List<GrowthEntry> building = new ArrayList<>();
    private static List<GrowthEntry> current;
    private static int version;
    private static Runnable listener = () -> {};

    private ClientGrowthIndex() {}

    /** Applies one slice. The index swaps in when the last slice lands. */
    public static void accept(GrowthIndexPayload payload) {
        // A first slice discards any half-built list, so slices left over from an interrupted
        // earlier send never mix into the new index.
        if (payload.first()) building = new ArrayList<>();
        building.addAll(payload.entries());
        if (payload.last()) {
            // Published as an immutable copy, so `building` can be replaced without touching what
            // readers already hold.
            current = List.copyOf(building);
            building = new ArrayList<>();
            version++;
            listener.run();
        }
    }

    /** The last completed index, or {@code null} if this client never received one. */
    public static List<GrowthEntry> current() {
        return current;
    }

    /** Bumps whenever the index swaps or is cleared. */
    public static int version() {
        return version;
    }

    /** Registers the hook run after the index swaps or is cleared. */
    public static void setListener(Runnable newListener) {
        listener = newListener != null ? newListener : () -> {};
    }

    /**
     * Drops both the finished index and any partial slices, then bumps the version and runs the
     * listener like a swap does.
     */
    public static void clear() {
        current = null;
        building = new ArrayList<>();
        version++;
        listener.run();
    }
}
