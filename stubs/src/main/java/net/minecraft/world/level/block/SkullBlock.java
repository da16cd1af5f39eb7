// Stand-in for Minecraft's SkullBlock: only the type (the mod tells such blocks apart; none is registered here).
package net.minecraft.world.level.block;

public class SkullBlock extends Block {
    public SkullBlock(Properties properties) { super(properties); }
}
