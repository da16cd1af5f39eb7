// Stand-in for Minecraft's NetherSproutsBlock: a bush whose loot, as vanilla's table has it, is itself to shears, else
// nothing.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class NetherSproutsBlock extends BushBlock {
    public NetherSproutsBlock(Properties properties) { super(properties); }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return params.getParameter(LootContextParams.TOOL).is(Items.SHEARS) ? List.of(new ItemStack(this)) : List.of();
    }
}
