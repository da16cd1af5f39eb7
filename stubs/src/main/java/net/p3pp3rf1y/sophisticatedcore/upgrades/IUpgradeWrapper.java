// Stand-in for Sophisticated Core's IUpgradeWrapper: an installed upgrade's runtime object.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;

public interface IUpgradeWrapper {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean canBeDisabled();

    ItemStack getUpgradeStack();

    default void onBeforeRemoved() {
    }
}
