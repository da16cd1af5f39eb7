// Stand-in for Minecraft's StemBlock: a gourd stem on farmland that ages 0..7; it names its fruit and attached form by key.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * It grows no fruit here, unlike the game's StemBlock, whose random ticks age it and place the
 * gourd once it is ripe.
 */
public class StemBlock extends BushBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final ResourceKey<Block> fruit;
    private final ResourceKey<Block> attachedStem;

    public StemBlock(ResourceKey<Block> fruit, ResourceKey<Block> attachedStem, Properties properties) {
        super(properties);
        this.fruit = fruit;
        this.attachedStem = attachedStem;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(Blocks.FARMLAND); }
}
