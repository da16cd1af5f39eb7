package com.elvedex.loamnvessel.growth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Captures dropped items through entity spawns while the simulator harvests. */
public final class DropCapture {
    private static AABB area;
    private static List<ItemStack> captured;

    private DropCapture() {}

    /** Starts capturing item entities spawning around the block at {@code pos}. */
    public static void start(BlockPos pos) {
        // Inflating by one covers a 3x3x3 block area centred on `pos`, which catches drops that
        // spawn slightly off the block.
        area = new AABB(pos).inflate(1);
        captured = new ArrayList<>();
    }

    /** Stops capturing and returns the captured items. */
    public static List<ItemStack> stop() {
        // Calling stop without start returns an empty list. State is static, so only one capture
        // can run at a time.
        List<ItemStack> result = captured != null ? captured : List.of();
        area = null;
        captured = null;
        return result;
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side joins are ignored. Only the server spawns the drops being captured.
        if (area == null || event.getLevel().isClientSide()) return;
        if (event.getEntity() instanceof ItemEntity item && area.contains(item.position())) {
            captured.add(item.getItem().copy());
            // Cancelling keeps the item entity out of the world, so a dry-run harvest leaves no
            // loose items behind.
            event.setCanceled(true);
        }
    }
}
