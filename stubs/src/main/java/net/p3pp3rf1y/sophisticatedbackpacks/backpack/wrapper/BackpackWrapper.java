// Stand-in for Sophisticated Backpacks' BackpackWrapper: a backpack stack's storage, one per stack: its inventory and upgrade
// slots, kept on the stack as components (written on every change, then the holder's save handler runs).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public class BackpackWrapper implements IStorageWrapper {
    public static final DataComponentType<ItemContainerContents> INVENTORY = contents();
    public static final DataComponentType<ItemContainerContents> UPGRADES = contents();
    private static final Map<ItemStack, BackpackWrapper> WRAPPERS = new WeakHashMap<>();

    private final ItemStack backpack;
    private final ItemStackHandler inventory;
    private final UpgradeHandler upgrades;
    private Runnable saveHandler = () -> {};

    private BackpackWrapper(ItemStack backpack) {
        this.backpack = backpack;
        // Every backpack gets a fixed 27 inventory slots and 2 upgrade slots in this stub, unlike
        // the mod, where both counts depend on the backpack's tier.
        this.inventory = new ItemStackHandler(read(INVENTORY, 27)) {
            @Override
            protected void onContentsChanged(int slot) { save(); }
        };
        this.upgrades = new UpgradeHandler(read(UPGRADES, 2), this, "backpack", this::save);
    }

    public static BackpackWrapper fromStack(ItemStack backpack) { return WRAPPERS.computeIfAbsent(backpack, BackpackWrapper::new); }

    public void setSaveHandler(Runnable saveHandler) { this.saveHandler = saveHandler; }

    @Override
    public IItemHandler getInventoryHandler() { return inventory; }

    @Override
    public UpgradeHandler getUpgradeHandler() { return upgrades; }

    /** What the renderers draw the backpack with: its upgrades. */
    public RenderInfo getRenderInfo() { return new RenderInfo(stacks(upgrades)); }

    /** One tick of the installed upgrades that tick: with no entity for a placed backpack. */
    public void tick(@Nullable Entity entity, Level level, BlockPos pos) {
        for (int slot = 0; slot < upgrades.getSlots(); slot++) {
            IUpgradeWrapper upgrade = upgrades.getWrapper(slot);
            if (upgrade instanceof ITickableUpgrade tickable && upgrade.isEnabled()) tickable.tick(entity, level, pos);
        }
    }

    private NonNullList<ItemStack> read(DataComponentType<ItemContainerContents> type, int size) {
        NonNullList<ItemStack> items = NonNullList.withSize(size, ItemStack.EMPTY);
        backpack.getOrDefault(type, ItemContainerContents.EMPTY).copyInto(items);
        return items;
    }

    private void save() {
        backpack.set(INVENTORY, ItemContainerContents.fromItems(stacks(inventory)));
        backpack.set(UPGRADES, ItemContainerContents.fromItems(stacks(upgrades)));
        saveHandler.run();
    }

    private static List<ItemStack> stacks(IItemHandler handler) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < handler.getSlots(); slot++) stacks.add(handler.getStackInSlot(slot));
        return stacks;
    }

    private static DataComponentType<ItemContainerContents> contents() {
        return DataComponentType.<ItemContainerContents>builder().persistent(ItemContainerContents.CODEC)
                .networkSynchronized(ItemContainerContents.STREAM_CODEC).build();
    }

    public record RenderInfo(List<ItemStack> upgradeItems) {
        public List<ItemStack> getUpgradeItems() { return upgradeItems; }
    }
}
