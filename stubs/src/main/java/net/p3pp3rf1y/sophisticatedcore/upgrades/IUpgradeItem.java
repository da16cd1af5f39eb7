// Stand-in for Sophisticated Core's IUpgradeItem: an item that installs as a storage upgrade.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.network.chat.Component;

import java.util.List;

public interface IUpgradeItem<T extends IUpgradeWrapper> {
    UpgradeType<T> getType();

    List<UpgradeConflictDefinition> getUpgradeConflicts();

    int getUpgradesPerStorage(String storageType);

    int getUpgradesInGroupPerStorage(String storageType);

    Component getName();

    /** Which other upgrades may not be installed with this one. */
    record UpgradeConflictDefinition() {
    }
}
