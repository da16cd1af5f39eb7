// Stand-in for Minecraft's BucketItem: a filled bucket empties into a block that takes the liquid, else next to it.
// (The game aims by ray trace in use(); here the clicked block and face of useOn give the aim.)
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

public class BucketItem extends Item {
    private final FlowingFluid content;

    public BucketItem(FlowingFluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        BlockPos target = state.getBlock() instanceof LiquidBlockContainer c
                && c.canPlaceLiquid(player, level, pos, state, content) ? pos : pos.relative(context.getClickedFace());
        BlockState there = level.getBlockState(target);
        boolean placed;
        if (there.getBlock() instanceof LiquidBlockContainer c && c.canPlaceLiquid(player, level, target, there, content)) {
            placed = c.placeLiquid(level, target, there, content.getSource(false));
        } else if (there.canBeReplaced()) {
            // The game evaporates water in ultra-warm dimensions, breaks a replaceable block with
            // its drops first and sets the block on both sides; here the client only reports
            // success.
            placed = level.isClientSide() || level.setBlock(target, content.getSource(false).createLegacyBlock(), 11);
        } else {
            placed = false;
        }
        if (!placed) return InteractionResult.FAIL;
        if (player != null && !player.getAbilities().instabuild) {
            player.setItemInHand(context.getHand(), new ItemStack(Items.BUCKET));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
