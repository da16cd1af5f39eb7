package com.elvedex.loamnvessel;

import com.elvedex.loamnvessel.client.HolidayCommand;
import com.elvedex.loamnvessel.client.PotTooltips;
import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.PackPotCompat;
import com.elvedex.loamnvessel.growth.DropCapture;
import com.elvedex.loamnvessel.growth.GrowthIndexEvents;
import com.elvedex.loamnvessel.holiday.HolidayClock;
import com.elvedex.loamnvessel.registry.ModBlockEntities;
import com.elvedex.loamnvessel.registry.ModBlocks;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.elvedex.loamnvessel.registry.ModCreativeTabs;
import com.elvedex.loamnvessel.registry.ModDataMaps;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.registry.ModMenus;
import com.elvedex.loamnvessel.registry.ModRecipes;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * The common entry point: registries, data maps, config and the game-bus hooks. Client-only
 * wiring lives in {@link LoamAndVesselClient}.
 */
@Mod("loamnvessel")
public class LoamAndVessel {

    public static final Logger LOGGER = LogUtils.getLogger();

    public LoamAndVessel(IEventBus modEventBus, ModContainer modContainer) {
        // Blocks first: the item and block entity suppliers call the blocks' get().
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModComponents.register(modEventBus);
        ModMenus.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        modEventBus.addListener(ModDataMaps::register);

        // COMMON: one file per game, read on the client too, where the holidays are drawn; every
        // getter in Config falls back while it is not loaded yet.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // The growth index: its payload and the server start, stop and datapack-sync listeners.
        GrowthIndexEvents.register(modEventBus);
        // Sophisticated Backpacks: the pack pot's upgrade container, and on the client its settings tab.
        if (ModList.get().isLoaded("sophisticatedbackpacks")) PackPotCompat.init(modEventBus);
        // Simulated harvests catch the items they spawn; the holiday marks are crossed per tick.
        NeoForge.EVENT_BUS.addListener(DropCapture::onEntityJoin);
        NeoForge.EVENT_BUS.addListener(HolidayClock::onLevelTick);
        // The holiday command and the tooltip hints are the client's own: they import Minecraft.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.addListener(HolidayCommand::register);
            NeoForge.EVENT_BUS.addListener(PotTooltips::onTooltip);
        }
    }
}
