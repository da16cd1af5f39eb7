// Stand-in for Sophisticated Core's IStorageWrapper: a backpack's storage as seen by its upgrades.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.neoforged.neoforge.items.IItemHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
    IItemHandler getInventoryHandler();

    UpgradeHandler getUpgradeHandler();
}
