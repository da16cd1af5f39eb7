// Stand-in for Sophisticated Core's UpgradeHandler: a storage's upgrade slots (one upgrade each, as many of a type as its item
// allows per storage) and the wrapper of each installed upgrade, kept while the same stack stays in the slot.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class UpgradeHandler extends ItemStackHandler {
    private final IStorageWrapper storageWrapper;
    private final String storageType;
    private final Runnable saveHandler;
    private final Map<Integer, IUpgradeWrapper> wrappers = new HashMap<>();

    public UpgradeHandler(NonNullList<ItemStack> upgrades, IStorageWrapper storageWrapper, String storageType, Runnable saveHandler) {
        super(upgrades);
        this.storageWrapper = storageWrapper;
        this.storageType = storageType;
        this.saveHandler = saveHandler;
    }

    /** The installed upgrade's wrapper, or null for an empty slot; the upgrade saves itself through the handler. */
    @Nullable
    public IUpgradeWrapper getWrapper(int slot) {
        ItemStack stack = getStackInSlot(slot);
        if (!(stack.getItem() instanceof IUpgradeItem<?> upgrade)) return null;
        IUpgradeWrapper wrapper = wrappers.get(slot);
        if (wrapper == null || wrapper.getUpgradeStack() != stack) {
            wrapper = upgrade.getType().create(storageWrapper, stack, saved -> onContentsChanged(slot));
            wrappers.put(slot, wrapper);
        }
        return wrapper;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (!(stack.getItem() instanceof IUpgradeItem<?> upgrade)) return false;
        int installed = 0;
        for (int i = 0; i < getSlots(); i++) {
            if (i != slot && getStackInSlot(i).getItem() instanceof IUpgradeItem<?> other && other.getType() == upgrade.getType()) installed++;
        }
        return installed < upgrade.getUpgradesPerStorage(storageType);
    }

    @Override
    public int getSlotLimit(int slot) { return 1; }

    /** Taking an upgrade out: it is told first, so it can hand over what it holds. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        IUpgradeWrapper wrapper = simulate ? null : getWrapper(slot);
        if (wrapper != null) wrapper.onBeforeRemoved();
        return super.extractItem(slot, amount, simulate);
    }

    @Override
    protected void onContentsChanged(int slot) { saveHandler.run(); }
}
