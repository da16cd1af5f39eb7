/*
 * Registers the menu types for the pot and the sproutling hat. Each is built with NeoForge's
 * extended factory, so the client-side menu constructor also receives the extra data the server
 * writes when it opens the menu.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.menu.PotMenu;
import com.elvedex.loamnvessel.menu.SproutlingHatMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    /**
     * PotMenu and SproutlingHatMenu therefore need a constructor that takes the window id, the
     * player inventory and a byte buffer.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "loamnvessel");

    /** The pot menu. */
    public static final DeferredHolder<MenuType<?>, MenuType<PotMenu>> POT_MENU =
            MENUS.register("pot_menu", () -> IMenuTypeExtension.create(PotMenu::new));

    /** Sproutling Hat's menu. */
    public static final DeferredHolder<MenuType<?>, MenuType<SproutlingHatMenu>> SPROUTLING_HAT_MENU =
            MENUS.register("sproutling_hat", () -> IMenuTypeExtension.create(SproutlingHatMenu::new));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
