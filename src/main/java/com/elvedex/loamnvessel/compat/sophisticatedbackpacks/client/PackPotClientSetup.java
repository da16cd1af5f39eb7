package com.elvedex.loamnvessel.compat.sophisticatedbackpacks.client;

import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.PackPotUpgrade;

import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;

/** Client-only side of the upgrade: registers {@link PackPotTab} for the upgrade's container type. */
public final class PackPotClientSetup {

    private PackPotClientSetup() {}

    public static void registerTab() {
        // Each opened pack pot upgrade gets a new PackPotTab built from its container, tab
        // position and screen.
        UpgradeGuiManager.registerTab(PackPotUpgrade.CONTAINER_TYPE, PackPotTab::new);
    }
}
