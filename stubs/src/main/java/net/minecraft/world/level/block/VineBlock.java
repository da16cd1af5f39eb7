// Stand-in for Minecraft's VineBlock: only the type (the mod tells such blocks apart; none is registered here).
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(Properties properties) { super(properties); }
}
