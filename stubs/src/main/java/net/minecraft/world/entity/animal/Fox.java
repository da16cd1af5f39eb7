// Stand-in for Minecraft's Fox: an animal whose goal eats sweet berries off ripe bushes nearby (its other goals are left out).
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Fox extends AgeableMob {
    public Fox(EntityType<? extends Fox> type, Level level) { super(type, level); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(10, new FoxEatBerriesGoal(1.2F, 12, 1));
    }

    /** Walks to a bush with berries (age 2 or more), waits a moment, picks them: one into its mouth, the rest dropped. */
    public class FoxEatBerriesGoal extends MoveToBlockGoal {
        protected int ticksWaited;

        public FoxEatBerriesGoal(double speedModifier, int searchRange, int verticalSearchRange) {
            super(Fox.this, speedModifier, searchRange, verticalSearchRange);
        }

        @Override
        public double acceptedDistance() { return 2.0; }

        @Override
        protected boolean isValidTarget(LevelReader level, BlockPos pos) {
            BlockState state = level.getBlockState(pos);
            // Only ripe sweet berry bushes count here; Minecraft's fox also targets cave vines
            // bearing berries.
            return state.is(Blocks.SWEET_BERRY_BUSH) && state.getValue(SweetBerryBushBlock.AGE) >= 2;
        }

        @Override
        public void tick() {
            if (isReachedTarget()) {
                if (ticksWaited >= 40) onReachedTarget();
                else ticksWaited++;
            }
            super.tick();
        }

        protected void onReachedTarget() {
            // Minecraft picks only when the mobGriefing game rule is on; this stub never checks
            // it.
            BlockState state = level().getBlockState(blockPos);
            if (state.is(Blocks.SWEET_BERRY_BUSH)) pickSweetBerries(state);
        }

        private void pickSweetBerries(BlockState state) {
            int age = state.getValue(SweetBerryBushBlock.AGE);
            int count = 1 + level().getRandom().nextInt(2) + (age == 3 ? 1 : 0);
            if (getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
                setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SWEET_BERRIES));
                count--;
            }
            if (count > 0) Block.popResource(level(), blockPos, new ItemStack(Items.SWEET_BERRIES, count));
            level().setBlock(blockPos, state.setValue(SweetBerryBushBlock.AGE, 1), 2);
        }

        @Override
        public void start() {
            ticksWaited = 0;
            super.start();
        }
    }
}
