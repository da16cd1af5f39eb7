/*
 * Registers the single block entity type that all four pot blocks share, so each placed pot gets a
 * PotBlockEntity. The holder is only resolved during NeoForge's registry events, once register has
 * attached this register to the mod bus.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "loamnvessel");

    /**
     * The supplier runs during registration, after the blocks exist, so the get calls succeed
     * here; null means no data-fixer type is given.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PotBlockEntity>> POT =
            BLOCK_ENTITIES.register("planter_pot", () -> BlockEntityType.Builder.of(PotBlockEntity::new,
                            ModBlocks.PLANTER_POT.get(), ModBlocks.TABLETOP_POT.get(), ModBlocks.PLANTER_POT_SQUARE.get(), ModBlocks.TABLETOP_POT_SQUARE.get())
                    .build(null));

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
