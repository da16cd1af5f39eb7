package com.elvedex.loamnvessel.projection;

import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Server-side projection at pot positions: when mob AI asks, a pot reports its projected block
 * state, and AI writes there are handed to the pot's block entity instead of the level.
 */
public final class Projection {

    /** How many stack frames are inspected when deciding whether mob AI is the caller. */
    private static final int MAX_FRAMES = 64;

    /**
     * Class references must be retained or getDeclaringClass throws UnsupportedOperationException.
     */
    private static final StackWalker WALKER =
            StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    // Guards against re-entry: block reads made while resolving a projection see the real world.
    private static final ThreadLocal<Boolean> RESOLVING = ThreadLocal.withInitial(() -> false);

    private Projection() {}

    /**
     * True when the nearest AI frame on the call stack is a {@link GoalSelector} or {@link Brain}.
     * Navigation, pathfinder and control frames, or no AI frame within {@link #MAX_FRAMES}, answer false.
     */
    private static boolean mindIsAsking() {
        // Frames run from this method outward, so the first decisive frame is the nearest one;
        // navigation, pathfinder and control frames win over an outer GoalSelector or Brain.
        return WALKER.walk(frames -> frames.limit(MAX_FRAMES)
                .map(f -> {
                    Class<?> c = f.getDeclaringClass();
                    String name = c.getName();
                    if (name.startsWith("net.minecraft.world.entity.ai.navigation.")
                            || name.startsWith("net.minecraft.world.level.pathfinder.")
                            || name.startsWith("net.minecraft.world.entity.ai.control.")) {
                        return Boolean.FALSE;
                    }
                    // Exact class match, so subclasses of GoalSelector or Brain do not count.
                    if (c == GoalSelector.class || c == Brain.class) return Boolean.TRUE;
                    return null;
                })
                .filter(r -> r != null)
                .findFirst()
                .orElse(Boolean.FALSE));
    }

    /** The state the caller should see at this position: the pot's projected state when mob AI
     *  asks and the pot has one, otherwise the real state. */
    public static BlockState project(Level level, BlockPos pos, BlockState state) {
        // The cheap checks come before the stack walk, which only runs for pot states on the
        // server.
        if (!(state.getBlock() instanceof PotBlock)) return state;
        if (level.isClientSide()) return state;
        if (RESOLVING.get()) return state;

        // Set before getBlockEntity, whose own block reads would otherwise re-enter project; the
        // finally clears it even when a check returns early.
        RESOLVING.set(true);
        try {
            if (!mindIsAsking()) return state;
            if (!(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) return state;
            BlockState shown = pot.projectedState();
            return shown == null ? state : shown;
        } finally {
            RESOLVING.set(false);
        }
    }

    /**
     * Intercepts a write at a pot position made by mob AI.
     *
     * @return empty to let the write proceed normally; otherwise the result the write should
     *         report, after the pot's block entity has handled the change (false if there is none)
     */
    public static Optional<Boolean> write(Level level, BlockPos pos, BlockState next, boolean dropIntoWorld) {
        if (level.isClientSide()) return Optional.empty();
        if (RESOLVING.get()) return Optional.empty();

        RESOLVING.set(true);
        try {
            // Read the real block from the chunk, bypassing the projection.
            LevelChunk real = level.getChunkAt(pos);
            // Writes at any non-pot position are never intercepted.
            if (!(real.getBlockState(pos).getBlock() instanceof PotBlock)) return Optional.empty();
            if (!mindIsAsking()) return Optional.empty();
            // A pot without its block entity reports false, and the level is left unchanged.
            return level.getBlockEntity(pos) instanceof PotBlockEntity pot
                    ? Optional.of(pot.acceptProjectedChange(next, dropIntoWorld))
                    : Optional.of(false);
        } finally {
            RESOLVING.set(false);
        }
    }
}
