// Stand-in for Sophisticated Core's UpgradeContainerRegistry: the container type of each upgrade, by its item's id.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public class UpgradeContainerRegistry {
    private static final Map<ResourceLocation, UpgradeContainerType<?, ?>> TYPES = new HashMap<>();

    public static void register(ResourceLocation upgradeName, UpgradeContainerType<?, ?> containerType) {
        TYPES.put(upgradeName, containerType);
    }

    /** The container of an installed upgrade, when its item registered a container type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Optional<UpgradeContainerBase<?, ?>> instantiateContainer(Player player, int containerId, IUpgradeWrapper wrapper) {
        UpgradeContainerType type = TYPES.get(BuiltInRegistries.ITEM.getKey(wrapper.getUpgradeStack().getItem()));
        return type == null ? Optional.empty() : Optional.of(type.create(player, containerId, wrapper));
    }
}
