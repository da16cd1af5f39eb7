package com.elvedex.loamnvessel.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.packpot.PackPotContents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/**
 * Upgrade container for a backpack-hosted pot. Its slots are backed by the wrapper's handler and placed far
 * off-screen.
 */
public class PackPotContainer extends UpgradeContainerBase<PackPotWrapper, PackPotContainer> {
    public PackPotContainer(Player player, int upgradeContainerId, PackPotWrapper upgradeWrapper,
            UpgradeContainerType<PackPotWrapper, PackPotContainer> type) {
        super(player, upgradeContainerId, upgradeWrapper, type);
        // These are eight slots on wrapper handler indices 0 to 7. They are placed at -2000,-2000,
        // so they exist in the menu without being drawn in it.
        for (int i = 0; i < PackPotContents.SIZE; i++)
            slots.add(new SlotItemHandler(upgradeWrapper.getSlots(), i, -2000, -2000));
    }

    /**
     * The container has no client-side controls, so there are no packets to act on.
     */
    @Override
    public void handlePacket(CompoundTag tag) {
        // No client actions to handle.
    }
}
