/*
 * Registers the mod's items: a BlockItem for each of the four pot blocks, plus the pack pot and
 * the sproutling hat. Each BlockItem supplier calls get on its ModBlocks holder, which works
 * because NeoForge fires the block registry before the item registry.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.PackPotUpgradeItem;
import com.elvedex.loamnvessel.item.PackPotItem;
import com.elvedex.loamnvessel.item.SproutlingHatItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * The pot items' registry names match their blocks' names. The pack pot keeps the name
     * pack_pot_upgrade whether it is built as the upgrade or as the plain item, so saved stacks
     * keep the same id under both loadouts. The mod check runs when the supplier does, during
     * registration, after the mod list is known. PackPotUpgradeItem must extend PackPotItem for
     * the holder's type to hold. The hat's modifier adds 0.5 armor only while the hat is worn in
     * the head slot, so 20 armor from other gear becomes 20.5. The modifier's id keeps it from
     * stacking with itself.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "loamnvessel");

    /** Ground pot. */
    public static final DeferredHolder<Item, BlockItem> PLANTER_POT = ITEMS.register("planter_pot",
            () -> new BlockItem(ModBlocks.PLANTER_POT.get(), new Item.Properties()));

    /** Tabletop pot. */
    public static final DeferredHolder<Item, BlockItem> TABLETOP_POT = ITEMS.register("tabletop_planter_pot",
            () -> new BlockItem(ModBlocks.TABLETOP_POT.get(), new Item.Properties()));

    /** Square ground pot. */
    public static final DeferredHolder<Item, BlockItem> PLANTER_POT_SQUARE = ITEMS.register("planter_pot_square",
            () -> new BlockItem(ModBlocks.PLANTER_POT_SQUARE.get(), new Item.Properties()));

    /** Square tabletop pot. */
    public static final DeferredHolder<Item, BlockItem> TABLETOP_POT_SQUARE = ITEMS.register("tabletop_planter_pot_square",
            () -> new BlockItem(ModBlocks.TABLETOP_POT_SQUARE.get(), new Item.Properties()));

    /**
     * Packed Pot — a backpack upgrade ({@link PackPotUpgradeItem}) when Sophisticated Backpacks is
     * loaded, a plain {@link PackPotItem} otherwise. Either way it stacks to one.
     */
    public static final DeferredHolder<Item, PackPotItem> PACK_POT = ITEMS.register("pack_pot_upgrade",
            () -> ModList.get().isLoaded("sophisticatedbackpacks")
                    ? new PackPotUpgradeItem(new Item.Properties().stacksTo(1))
                    : new PackPotItem(new Item.Properties().stacksTo(1)));

    /**
     * Sproutling Hat — a head item carrying a +0.5 armor bonus in the head slot.
     */
    public static final DeferredHolder<Item, SproutlingHatItem> SPROUTLING_HAT = ITEMS.register("sproutling_hat",
            () -> new SproutlingHatItem(new Item.Properties().stacksTo(1)
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR,
                                    new AttributeModifier(
                                            ResourceLocation.fromNamespaceAndPath("loamnvessel", "sproutling_hat_armor"),
                                            0.5,
                                            AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.HEAD)
                            .build())));

    /**
     * Call this on the mod event bus before registry events fire, because ModCreativeTabs reads
     * these holders.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
