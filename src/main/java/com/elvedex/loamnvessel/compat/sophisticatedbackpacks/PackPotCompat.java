/*
 * Hooks the mod into Sophisticated Backpacks and gives mobs a chance to carry a pot in their
 * backpack. init registers the pot's upgrade container type under the pack pot item id during
 * common setup and, on the physical client only, schedules the client tab setup. equipOnSpawn
 * rolls the configured chance, builds a pot for the mob's block position and places it in the
 * first free upgrade slot that accepts it. Its failures never propagate to the caller.
 */
package com.elvedex.loamnvessel.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.Config;
import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.client.PackPotClientSetup;
import com.elvedex.loamnvessel.packpot.PackPotSpawns;
import com.elvedex.loamnvessel.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/**
 * Entry point for Sophisticated Backpacks support.
 */
public final class PackPotCompat {
    private PackPotCompat() {}

    /**
     * Both registrations run through enqueueWork, so they execute on the main thread after the
     * parallel setup phase.
     */
    public static void init(IEventBus modBus) {
        // The upgrade container is registered under the pack pot's item id.
        modBus.addListener(FMLCommonSetupEvent.class,
                event -> event.enqueueWork(() -> UpgradeContainerRegistry
                        .register(ModItems.PACK_POT.getId(), PackPotUpgrade.CONTAINER_TYPE)));
        // Client-only setup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // On a dedicated server this listener is never added, so the client setup is never
            // scheduled there.
            modBus.addListener(FMLClientSetupEvent.class,
                    event -> event.enqueueWork(PackPotClientSetup::registerTab));
        }
    }

    /**
     * With the configured chance, puts a pot made for the mob's position into the first free upgrade slot of the
     * backpack that accepts it. Failures are logged and the equip is skipped.
     */
    public static void equipOnSpawn(Mob mob, ItemStack backpack, LevelAccessor levelAccessor, RandomSource random) {
        try {
            // The roll is in [0, 1) and the pot is added only when it falls below the chance: the
            // default 0.25 equips about one call in four, 0 never and 1 always.
            if (random.nextDouble() >= Config.get(Config.PACK_POT_MOB_CHANCE, 0.25)) return;
            // A server level is needed to build the pot, so non-server accessors return early.
            if (!(levelAccessor instanceof ServerLevelAccessor serverAccessor)) return;
            ServerLevel level = serverAccessor.getLevel();
            ItemStack pot = PackPotSpawns.makePot(level, mob.blockPosition(), random);
            // An empty pot means nothing suitable was made for this position, and the backpack is
            // left untouched.
            if (pot.isEmpty()) return;

            UpgradeHandler handler = BackpackWrapper.fromStack(backpack).getUpgradeHandler();
            // Only the first empty slot whose handler accepts the pot is filled; if none
            // qualifies, the pot is discarded.
            for (int i = 0; i < handler.getSlots(); i++) {
                if (handler.getStackInSlot(i).isEmpty() && handler.isItemValid(i, pot)) {
                    handler.setStackInSlot(i, pot);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is logged at debug level and swallowed, so the mob's spawn goes on
            // unchanged.
            LoamAndVessel.LOGGER.debug("Pack pot spawn equip skipped", e);
        }
    }
}
