// Stand-in for Minecraft's MultifaceBlock: only the type (the mod tells such blocks apart; none is registered here).
package net.minecraft.world.level.block;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) { super(properties); }
}
