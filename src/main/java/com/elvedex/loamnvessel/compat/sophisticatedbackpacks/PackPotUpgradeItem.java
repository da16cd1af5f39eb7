/*
 * Turns the pack pot item into a backpack upgrade bound to PackPotUpgrade.TYPE, declaring no
 * conflicts with other upgrades.
 */
package com.elvedex.loamnvessel.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.item.PackPotItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

/**
 * The pack pot item as a Sophisticated upgrade item.
 */
public class PackPotUpgradeItem extends PackPotItem implements IUpgradeItem<PackPotWrapper> {
    public PackPotUpgradeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UpgradeType<PackPotWrapper> getType() {
        return PackPotUpgrade.TYPE;
    }

    @Override
    public List<UpgradeConflictDefinition> getUpgradeConflicts() {
        return List.of();
    }

    @Override
    public int getUpgradesPerStorage(String storageType) {
        // A storage holds at most one pot, whatever its storage type.
        return 1; // one pot
    }

    @Override
    public int getUpgradesInGroupPerStorage(String storageType) {
        // The group limit is unbounded, so only the per-storage cap of one restricts placement.
        return Integer.MAX_VALUE;
    }

    @Override
    public Component getName() {
        // The name is the item's translated description id.
        return Component.translatable(getDescriptionId());
    }
}
