// Stand-in for Minecraft's LevelChunk: the stored blocks of the level, read without the level's getBlockState.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Map<BlockPos, BlockState> blocks;

    public LevelChunk(Map<BlockPos, BlockState> blocks) { this.blocks = blocks; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
}
