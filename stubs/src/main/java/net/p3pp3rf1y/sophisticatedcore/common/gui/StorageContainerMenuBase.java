// Stand-in for Sophisticated Core's StorageContainerMenuBase (here also the backpack's menu): the storage's slots, its upgrade
// slots, the slots of the installed upgrades' containers (made when the menu opens), then the player's inventory.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/**
 * Shift-clicking moves nothing in this stub, because quickMoveStack always returns an empty stack.
 * Sophisticated Core's menu does move the clicked stack between the storage, its upgrade slots and
 * the player's inventory.
 */
public class StorageContainerMenuBase extends AbstractContainerMenu {
    private final BooleanSupplier stillValid;
    private final List<UpgradeContainerBase<?, ?>> upgradeContainers = new ArrayList<>();

    public StorageContainerMenuBase(MenuType<?> type, int containerId, Player player, IStorageWrapper storage, BooleanSupplier stillValid) {
        super(type, containerId);
        this.stillValid = stillValid;
        IItemHandler inventory = storage.getInventoryHandler();
        for (int i = 0; i < inventory.getSlots(); i++) addSlot(new SlotItemHandler(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        UpgradeHandler upgrades = storage.getUpgradeHandler();
        for (int i = 0; i < upgrades.getSlots(); i++) addSlot(new SlotItemHandler(upgrades, i, -18, 8 + i * 18));
        for (int i = 0; i < upgrades.getSlots(); i++) {
            IUpgradeWrapper wrapper = upgrades.getWrapper(i);
            if (wrapper == null) continue;
            UpgradeContainerRegistry.instantiateContainer(player, i, wrapper).ifPresent(container -> {
                upgradeContainers.add(container);
                container.getSlots().forEach(this::addSlot);
            });
        }
        // The player's inventory: the main rows (inventory slots 9-35), then the hotbar (0-8).
        for (int i = 0; i < 36; i++) addSlot(new Slot(player.getInventory(), (i + 9) % 36, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    public List<UpgradeContainerBase<?, ?>> getUpgradeContainers() { return upgradeContainers; }

    @Override
    public boolean stillValid(Player player) { return stillValid.getAsBoolean(); }

    /** Shift-click moves nothing here. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
