/*
 * Builds the mod's single creative tab and the material-stamped pot stacks it lists. Each helper
 * makes a fresh stack and sets POT_MATERIAL from a block's default state. The tab's display
 * generator calls these helpers each time the tab contents are rebuilt. It lists every pot shape
 * in clay and in white concrete, then the hat, then the pack pot when its mod is loaded.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.item.PotMaterial;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "loamnvessel");

    /** Builds the ground pot with a given material applied. */
    public static ItemStack potOf(Block source) {
        ItemStack s = new ItemStack(ModItems.PLANTER_POT.get());
        // Only the default state is kept, so a block's other states never appear as materials;
        // potOf(Blocks.CLAY) gives a ground pot whose material is clay's default state.
        s.set(ModComponents.POT_MATERIAL.get(), new PotMaterial(source.defaultBlockState()));
        return s;
    }

    /** Builds the tabletop pot with a given material applied. */
    public static ItemStack tabletopPotOf(Block source) {
        ItemStack s = new ItemStack(ModItems.TABLETOP_POT.get());
        s.set(ModComponents.POT_MATERIAL.get(), new PotMaterial(source.defaultBlockState()));
        return s;
    }

    /** Builds any pot item with a given material applied. */
    public static ItemStack of(ItemLike pot, Block source) {
        // The square pots are built with this, since they have no dedicated helper; the two
        // helpers above do the same with a fixed item.
        ItemStack s = new ItemStack(pot);
        s.set(ModComponents.POT_MATERIAL.get(), new PotMaterial(source.defaultBlockState()));
        return s;
    }

    /**
     * The icon supplier is evaluated lazily, so potOf runs after items and components are
     * registered. Items appear in the order they are accepted: the eight pots, the hat, then,
     * optionally, the pack pot.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> LOAMNVESSEL_TAB = TABS
            .register("loamnvessel", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.loamnvessel"))
                    .icon(() -> potOf(Blocks.CLAY))
                    .displayItems((params, output) -> {
                        // Ground pots — two materials.
                        output.accept(potOf(Blocks.CLAY));
                        output.accept(potOf(Blocks.WHITE_CONCRETE));
                        // Tabletop pots — same materials as ground.
                        output.accept(tabletopPotOf(Blocks.CLAY));
                        output.accept(tabletopPotOf(Blocks.WHITE_CONCRETE));
                        // Square pots — same materials.
                        output.accept(of(ModItems.PLANTER_POT_SQUARE.get(), Blocks.CLAY));
                        output.accept(of(ModItems.PLANTER_POT_SQUARE.get(), Blocks.WHITE_CONCRETE));
                        output.accept(of(ModItems.TABLETOP_POT_SQUARE.get(), Blocks.CLAY));
                        output.accept(of(ModItems.TABLETOP_POT_SQUARE.get(), Blocks.WHITE_CONCRETE));
                        // Sproutling hat.
                        output.accept(new ItemStack(ModItems.SPROUTLING_HAT.get()));
                        // Packed Pot — only offered when Sophisticated Backpacks is loaded.
                        if (ModList.get().isLoaded("sophisticatedbackpacks")) {
                            // The item is registered whether or not the check passes, so a stack
                            // of it still loads; only its listing in the tab depends on the check.
                            output.accept(new ItemStack(ModItems.PACK_POT.get()));
                        }
                    })
                    .build()
            );

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
