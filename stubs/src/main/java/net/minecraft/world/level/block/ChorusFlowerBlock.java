// Stand-in for Minecraft's ChorusFlowerBlock: the flower at a chorus plant's tips, paired with the plant block it grows;
// it ages 0..5 and stands on end stone.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ChorusFlowerBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 5);
    private final Block plant;

    public ChorusFlowerBlock(Block plant, Properties properties) {
        super(properties);
        this.plant = plant;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(Blocks.END_STONE);
    }
}
