// Stand-in for Sophisticated Backpacks' BackpackBlockEntity: a placed backpack's stack, saved and sent to the client copy
// whenever its contents change.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

public class BackpackBlockEntity extends BlockEntity {
    private ItemStack backpack = new ItemStack(SophisticatedBackpacks.BACKPACK_ITEM);

    public BackpackBlockEntity(BlockPos pos, BlockState state) { super(SophisticatedBackpacks.BACKPACK_BLOCK_ENTITY, pos, state); }

    public void setBackpack(ItemStack backpack) {
        this.backpack = backpack;
        sync();
    }

    public BackpackWrapper getBackpackWrapper() {
        BackpackWrapper wrapper = BackpackWrapper.fromStack(backpack);
        wrapper.setSaveHandler(this::sync);
        return wrapper;
    }

    private void sync() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("backpackData", backpack.save(registries)); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("backpackData")) backpack = ItemStack.parseOptional(registries, tag.getCompound("backpackData"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
