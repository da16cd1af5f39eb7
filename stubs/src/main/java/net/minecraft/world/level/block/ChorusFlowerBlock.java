// Stand-in for Minecraft's ChorusFlowerBlock: the flower at a chorus plant's tips, paired with the plant block it grows.
package net.minecraft.world.level.block;

public class ChorusFlowerBlock extends Block {
    private final Block plant;

    public ChorusFlowerBlock(Block plant, Properties properties) {
        super(properties);
        this.plant = plant;
    }
}
