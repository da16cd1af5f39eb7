// Stand-in for Minecraft's GoalSelector: each tick stops goals that can no longer go on, starts those that can, in
// priority order, and ticks the running ones (the game's control flags, which let goals exclude each other, are left out).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private record Wrapped(int priority, Goal goal) {}

    private final List<Wrapped> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(Wrapped::priority));
    }

    public void tick() {
        for (Wrapped w : goals) {
            if (running.contains(w.goal())) {
                if (!w.goal().canContinueToUse()) {
                    w.goal().stop();
                    running.remove(w.goal());
                }
            } else if (w.goal().canUse()) {
                w.goal().start();
                running.add(w.goal());
            }
        }
        for (Wrapped w : goals) if (running.contains(w.goal())) w.goal().tick();
    }
}
