// Stand-in for Minecraft's TallGrassBlock (short grass): a bush whose loot, as vanilla's table has it, is itself to shears,
// else now and then wheat seeds.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class TallGrassBlock extends BushBlock {
    public TallGrassBlock(Properties properties) { super(properties); }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (params.getParameter(LootContextParams.TOOL).is(Items.SHEARS)) return List.of(new ItemStack(this));
        return params.getLevel().random.nextFloat() < 0.125F ? List.of(new ItemStack(Items.WHEAT_SEEDS)) : List.of();
    }
}
