// Stand-in for Minecraft's MoveToBlockGoal: now and then looks for the nearest block in range that the goal wants,
// walks the mob there (a straight step each tick: no pathfinding here) and tells the goal when it has arrived.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;

public abstract class MoveToBlockGoal extends Goal {
    protected final Mob mob;
    public final double speedModifier;
    protected int nextStartTick;
    protected int tryTicks;
    protected BlockPos blockPos = BlockPos.ZERO;
    private boolean reachedTarget;
    private final int searchRange;
    private final int verticalSearchRange;

    public MoveToBlockGoal(Mob mob, double speedModifier, int searchRange, int verticalSearchRange) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
    }

    @Override
    public boolean canUse() {
        if (nextStartTick > 0) {
            nextStartTick--;
            return false;
        }
        nextStartTick = reducedTickDelay(200 + mob.getRandom().nextInt(200));
        return findNearestBlock();
    }

    @Override
    public boolean canContinueToUse() {
        // Minecraft also ends the goal once tryTicks drops below minus a random stay limit; here a
        // mob at the target stays as long as the block is valid.
        return tryTicks <= 1200 && isValidTarget(mob.level(), blockPos);
    }

    @Override
    public void start() {
        tryTicks = 0;
    }

    @Override
    public void tick() {
        Vec3 target = new Vec3(blockPos.getX() + 0.5, blockPos.getY() + 1, blockPos.getZ() + 0.5);
        Vec3 to = target.subtract(mob.position());
        double distance = Math.sqrt(to.distanceToSqr(Vec3.ZERO));
        if (distance > acceptedDistance()) {
            reachedTarget = false;
            tryTicks++;
            Vec3 step = to.scale(Math.min(1.0, 0.25 * speedModifier / distance));
            mob.setPos(mob.getX() + step.x, mob.getY() + step.y, mob.getZ() + step.z);
        } else {
            reachedTarget = true;
            tryTicks--;
        }
    }

    public double acceptedDistance() { return 1.0; }

    protected boolean isReachedTarget() { return reachedTarget; }

    /** The nearest wanted block around the mob, nearest first; it becomes {@link #blockPos}. */
    protected boolean findNearestBlock() {
        BlockPos origin = mob.blockPosition();
        BlockPos best = null;
        for (int dy = -verticalSearchRange; dy <= verticalSearchRange; dy++) {
            for (int dx = -searchRange; dx <= searchRange; dx++) {
                for (int dz = -searchRange; dz <= searchRange; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    // Minecraft also skips positions outside the mob's home restriction and takes
                    // the first hit of its outward search.
                    if ((best == null || origin.distSqr(pos) < origin.distSqr(best)) && isValidTarget(mob.level(), pos)) best = pos;
                }
            }
        }
        if (best != null) blockPos = best;
        return best != null;
    }

    protected abstract boolean isValidTarget(LevelReader level, BlockPos pos);
}
