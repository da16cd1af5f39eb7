/*
 * Client-side entry point. Its constructor adds a logout listener to the game event bus, which
 * empties the cached growth index. The static @SubscribeEvent methods, registered through
 * @EventBusSubscriber, register the pot block entity renderer, the menu screens and the custom
 * item renderers, and wrap the pumpkin models on each model bake. Item renderers are built lazily
 * on the first getCustomRenderer call, so the Minecraft instance's dispatcher and entity models
 * are only read once rendering asks for them.
 */
package com.elvedex.loamnvessel;

import com.elvedex.loamnvessel.client.CritterDecorRenderer;
import com.elvedex.loamnvessel.client.GrinningPumpkinModel;
import com.elvedex.loamnvessel.client.PotBlockEntityRenderer;
import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.client.PotItemRenderer;
import com.elvedex.loamnvessel.client.SproutlingHatRenderer;
import com.elvedex.loamnvessel.client.screen.PotScreen;
import com.elvedex.loamnvessel.client.screen.SproutlingHatScreen;
import com.elvedex.loamnvessel.growth.ClientGrowthIndex;
import com.elvedex.loamnvessel.registry.ModBlockEntities;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only wiring: renderers, screens, item extensions.
 *
 * The {@code dist = Dist.CLIENT} on the mod and on the {@code @EventBusSubscriber}
 * keeps it off a dedicated server.
 */
@Mod(value = "loamnvessel", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "loamnvessel", value = Dist.CLIENT)
public class LoamAndVesselClient {

    public LoamAndVesselClient() {
        // Sessions do not share state. Without this, values cached against one world
        // are served unchanged in the next.
        NeoForge.EVENT_BUS.addListener(
                (ClientPlayerNetworkEvent.LoggingOut e) -> ClientGrowthIndex.clear());
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // PotBlockEntityRenderer::new acts as the provider and is called with the renderer context
        // when block entity renderers are created.
        event.registerBlockEntityRenderer(ModBlockEntities.POT.get(), PotBlockEntityRenderer::new);
    }

    /** Wraps the pumpkin and carved pumpkin models; see {@link GrinningPumpkinModel}. */
    @SubscribeEvent
    static void wrapPumpkinModels(ModelEvent.ModifyBakingResult event) {
        // This handler runs on every model bake, including resource reloads, so both steps repeat
        // on each reload and not only at startup.
        GrinningPumpkinModel.install(event);
        // The entity models are baked again in the same reload: drop the critters' cached parts.
        CritterDecorRenderer.clearModels();
    }

    @SubscribeEvent
    static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory just forwards the menu, inventory and title to the matching screen
        // constructor.
        event.register(ModMenus.POT_MENU.get(),
                (menu, inventory, title) -> new PotScreen(menu, inventory, title));
        event.register(ModMenus.SPROUTLING_HAT_MENU.get(),
                (menu, inventory, title) -> new SproutlingHatScreen(menu, inventory, title));
    }

    @SubscribeEvent
    static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // Each of the four pot items gets its own extensions object carrying its
        // PotGeometry.Shape, so every shape has a separate, lazily built renderer.
        event.registerItem(itemExtensions(PotGeometry.Shape.TALL), ModItems.PLANTER_POT.get());
        event.registerItem(itemExtensions(PotGeometry.Shape.TABLETOP), ModItems.TABLETOP_POT.get());
        event.registerItem(itemExtensions(PotGeometry.Shape.BLOCKY_TALL), ModItems.PLANTER_POT_SQUARE.get());
        event.registerItem(itemExtensions(PotGeometry.Shape.BLOCKY_TABLETOP), ModItems.TABLETOP_POT_SQUARE.get());
        // Uses the same lazy pattern as itemExtensions, but the hat renderer needs no shape and no
        // Minecraft state to construct.
        event.registerItem(new IClientItemExtensions() {
            private SproutlingHatRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first call rather than at registration; every later call returns
                // the same instance.
                if (renderer == null) renderer = new SproutlingHatRenderer();
                return renderer;
            }
        }, ModItems.SPROUTLING_HAT.get());
    }

    private static IClientItemExtensions itemExtensions(PotGeometry.Shape shape) {
        return new IClientItemExtensions() {
            private PotItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first use, so the dispatcher and entity model set are read then and not
                // while extensions are being registered. The shape is captured from the enclosing
                // call.
                if (renderer == null) {
                    renderer = new PotItemRenderer(
                            Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                            Minecraft.getInstance().getEntityModels(),
                            shape);
                }
                return renderer;
            }
        };
    }
}
