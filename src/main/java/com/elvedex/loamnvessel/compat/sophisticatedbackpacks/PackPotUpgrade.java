/*
 * Holds the two shared type objects that bind the pack pot into Sophisticated: TYPE builds a
 * PackPotWrapper for each upgrade stack, and CONTAINER_TYPE builds a PackPotContainer, which
 * PackPotCompat registers under the pot's item id.
 */
package com.elvedex.loamnvessel.compat.sophisticatedbackpacks;

import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

/** Upgrade type and container type of the pack pot. */
public final class PackPotUpgrade {
    @SuppressWarnings("unchecked")
    public static final UpgradeType<PackPotWrapper> TYPE = new UpgradeType<>(PackPotWrapper::new);

    public static final UpgradeContainerType<PackPotWrapper, PackPotContainer> CONTAINER_TYPE =
            new UpgradeContainerType<>((player, upgradeContainerId, wrapper, type) ->
                    new PackPotContainer(player, upgradeContainerId, wrapper, type));

    private PackPotUpgrade() {}
}
