// Stand-in for Minecraft's EntityType: the kinds of mob the mod spawns, each made by a factory; spawn puts one in the level.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();
    public static final EntityType<Fox> FOX = new EntityType<>("fox", Fox::new);
    public static final EntityType<AgeableMob> RABBIT = new EntityType<>("rabbit", AgeableMob::new);
    public static final EntityType<AgeableMob> CHICKEN = new EntityType<>("chicken", AgeableMob::new);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
        BY_ID.put(toString(), this);
    }

    /** The type by its id, e.g. {@code minecraft:fox}. */
    public static Optional<EntityType<?>> byString(String id) { return Optional.ofNullable(BY_ID.get(id)); }

    /** A new entity standing at the block's bottom centre, added to the level. */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = factory.apply(this, level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public String toString() { return "minecraft:" + id; }
}
