// Stand-in for Minecraft's AgeableMob: a mob that can be a baby (here the rabbits and chickens Easter eggs hatch).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    private final EntityType<?> type;
    private boolean baby;

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(level);
        this.type = type;
    }

    public EntityType<?> getType() { return type; }

    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }

    @Override
    public Component getName() { return Component.literal(type.toString()); }
}
