// Stand-in for Minecraft's ServerPlayerGameMode: how the server turns a player's use and break into block and item calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public void changeGameModeForPlayer(GameType type) {
        this.gameModeForPlayer = type;
        type.updatePlayerAbilities(player.getAbilities());
    }

    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    /** Right-click on a block: the block with the item, then the block alone (main hand), then the item on the block. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Unlike the game, no spectator check or item cooldown check comes before the block use.
        BlockState state = level.getBlockState(hit.getBlockPos());
        UseOnContext context = new UseOnContext(player, hand, hit);
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean bypass = player.isSecondaryUseActive() && holding;
        if (!bypass) {
            ItemInteractionResult withItem = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (withItem.consumesAction()) return withItem.result();
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult without = state.useWithoutItem(level, player, hit);
                if (without.consumesAction()) return without;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        if (isCreative()) {
            int count = stack.getCount();
            InteractionResult result = stack.useOn(context);
            stack.setCount(count);
            return result;
        }
        return stack.useOn(context);
    }

    /** Right-click in the air (or after a block use passed): Item.use. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
        ItemStack result = holder.getObject();
        // The game returns early only if the damage is also unchanged and the stack has no use
        // duration; here identity and count alone decide.
        if (result == stack && result.getCount() == count) return holder.getResult();
        if (holder.getResult() == InteractionResult.FAIL) return holder.getResult();
        if (stack != result) player.setItemInHand(hand, result);
        if (isCreative() && result != ItemStack.EMPTY) result.setCount(count);
        if (result.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return holder.getResult();
    }

    /** The player breaks the block: playerWillDestroy, removal (leaving its fluid), then drops unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState original = level.getBlockState(pos);
        if (original.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = original.getBlock();
        BlockState state = block.playerWillDestroy(level, pos, original, player);
        if (isCreative()) {
            removeBlock(level, pos, state);
            return true;
        }
        // Unlike the game, the tool is not worn down here, and no correct-tool check gates the
        // drops.
        ItemStack tool = player.getMainHandItem().copy();
        boolean removed = removeBlock(level, pos, state);
        if (removed) block.playerDestroy(level, player, pos, state, blockEntity, tool);
        return true;
    }

    private boolean removeBlock(Level level, BlockPos pos, BlockState state) {
        boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), level.isClientSide() ? 11 : 3);
        if (removed) state.getBlock().destroy(level, pos, state);
        return removed;
    }
}
