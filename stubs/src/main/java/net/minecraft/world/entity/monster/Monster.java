// Stand-in for Minecraft's Monster (here also the zombie, its only kind): a hostile mob of a type.
package net.minecraft.world.entity.monster;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    private final EntityType<?> type;

    public Monster(EntityType<? extends Monster> type, Level level) {
        super(level);
        this.type = type;
    }

    @Override
    public EntityType<?> getType() { return type; }

    @Override
    public Component getName() { return Component.literal(type.toString()); }
}
