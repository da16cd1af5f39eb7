// Stand-in for Sophisticated Core's UpgradeContainerBase: an upgrade's slots and client packets within the storage menu;
// open while its settings tab is.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class UpgradeContainerBase<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
    protected final List<Slot> slots = new ArrayList<>();
    protected final W upgradeWrapper;
    private final UpgradeContainerType<W, C> type;
    private boolean isOpen;

    /**
     * This stub drops player and upgradeContainerId, unlike the mod's container, which keeps both.
     */
    protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
        this.upgradeWrapper = upgradeWrapper;
        this.type = type;
    }

    public List<Slot> getSlots() { return slots; }

    public W getUpgradeWrapper() { return upgradeWrapper; }

    public UpgradeContainerType<W, C> getType() { return type; }

    public boolean isOpen() { return isOpen; }

    public void setIsOpen(boolean isOpen) { this.isOpen = isOpen; }

    public abstract void handlePacket(CompoundTag data);
}
