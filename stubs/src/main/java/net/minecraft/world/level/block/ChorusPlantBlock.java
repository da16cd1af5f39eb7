// Stand-in for Minecraft's ChorusPlantBlock: the chorus flower's stalk; its loot is a chorus fruit.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class ChorusPlantBlock extends Block {
    public ChorusPlantBlock(Properties properties) { super(properties); }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of(new ItemStack(Items.CHORUS_FRUIT));
    }
}
