// Stand-in for Sophisticated Backpacks' mod class: what the mod registers when present (the backpack block, item, block
// entity, menu and components, the spawn handler), and its client part (the backpack's screen, renderers and layer).
package net.p3pp3rf1y.sophisticatedbackpacks;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackBlockEntityRenderer;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackItemStackRenderer;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackLayerRenderer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.EntityBackpackAdditionHandler;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/**
 * Registers a single block, item, block entity and menu under the id backpack, straight into the
 * built-in registries when the host calls register(); the real mod registers several backpack
 * tiers through deferred registers.
 */
public final class SophisticatedBackpacks {
    public static BackpackBlock BACKPACK;
    public static BackpackItem BACKPACK_ITEM;
    public static BlockEntityType<BackpackBlockEntity> BACKPACK_BLOCK_ENTITY;
    public static MenuType<StorageContainerMenuBase> BACKPACK_MENU;

    private SophisticatedBackpacks() {}

    /** Host: the mod's registrations, when it is present. */
    public static void register() {
        BACKPACK = Registry.register(BuiltInRegistries.BLOCK, id("backpack"), new BackpackBlock(BlockBehaviour.Properties.of().noOcclusion()));
        BACKPACK_ITEM = Registry.register(BuiltInRegistries.ITEM, id("backpack"), new BackpackItem(BACKPACK, new Item.Properties().stacksTo(1)));
        BACKPACK_BLOCK_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("backpack"),
                BlockEntityType.Builder.of(BackpackBlockEntity::new, BACKPACK).build(null));
        BACKPACK_MENU = Registry.register(BuiltInRegistries.MENU, id("backpack"), IMenuTypeExtension.create((containerId, inventory, buf) ->
                buf.readBoolean() ? menu(containerId, inventory, buf.readBlockPos(), -1) : menu(containerId, inventory, null, buf.readVarInt())));
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id("inventory"), BackpackWrapper.INVENTORY);
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id("upgrades"), BackpackWrapper.UPGRADES);
        NeoForge.EVENT_BUS.addListener(EntityBackpackAdditionHandler::onEntityJoin);
    }

    /** Host: the mod's client part, once the client has started (what its listeners to the client's registration events do). */
    public static void registerClient() {
        new RegisterMenuScreensEvent().register(BACKPACK_MENU, StorageScreenBase<StorageContainerMenuBase>::new);
        BlockEntityWithoutLevelRenderer itemRenderer = new BackpackItemStackRenderer();
        new RegisterClientExtensionsEvent().registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() { return itemRenderer; }
        }, BACKPACK_ITEM);
        new EntityRenderersEvent.RegisterRenderers().registerBlockEntityRenderer(BACKPACK_BLOCK_ENTITY, context -> new BackpackBlockEntityRenderer());
        LivingEntityRenderer<Mob, EntityModel<Mob>> zombie = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(EntityType.ZOMBIE);
        zombie.addLayer(new BackpackLayerRenderer<>(zombie));
    }

    /** The backpack's menu, on either side: the one placed at {@code pos}, or the one in the player's inventory {@code slot}. */
    public static StorageContainerMenuBase menu(int containerId, Inventory inventory, @Nullable BlockPos pos, int slot) {
        Player player = inventory.player;
        if (pos != null && player.level().getBlockEntity(pos) instanceof BackpackBlockEntity be) {
            return new StorageContainerMenuBase(BACKPACK_MENU, containerId, player, be.getBackpackWrapper(),
                    () -> player.level().getBlockEntity(pos) == be);
        }
        ItemStack backpack = inventory.getItem(slot);
        return new StorageContainerMenuBase(BACKPACK_MENU, containerId, player, BackpackWrapper.fromStack(backpack),
                () -> inventory.getItem(slot) == backpack);
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", path); }
}
