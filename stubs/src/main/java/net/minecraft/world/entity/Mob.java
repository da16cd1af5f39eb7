// Stand-in for Minecraft's Mob: a living entity with equipment whose goals its GoalSelector runs on each server tick.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected Mob(Level level) {
        super(level);
        // Registers goals on either side here; Minecraft's Mob registers them only in a
        // non-client-side level.
        registerGoals();
    }

    protected void registerGoals() {}

    public abstract EntityType<?> getType();

    public RandomSource getRandom() { return level().getRandom(); }

    @Override
    public void tick() {
        if (!level().isClientSide()) goalSelector.tick();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
