// Stand-in for Minecraft's Goal: one thing a mob may do, started, ticked and stopped by its GoalSelector.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {}

    public void stop() {}

    public void tick() {}

    /** The game halves goal delays (goals tick every other tick unless they ask for every tick). */
    protected static int reducedTickDelay(int ticks) { return ticks / 2; }
}
