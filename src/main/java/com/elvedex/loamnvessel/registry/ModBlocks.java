/*
 * Declares the four pot blocks. All are PotBlock instances built with identical properties and
 * differ only in registry name. Their light output is read from each state's PotBlock.LIGHT value,
 * and ModBlockEntities and ModItems look these holders up after registration.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.block.PotBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Every entry uses the "loamnvessel" namespace, and the suppliers run only once this register
     * is attached and the block registry event fires.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("loamnvessel");

    // All pot blocks share one class and the same properties; light level follows PotBlock.LIGHT.
    public static final DeferredBlock<PotBlock> PLANTER_POT = BLOCKS.register("planter_pot",
            () -> new PotBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(1.25F)
                    .sound(SoundType.DECORATED_POT)
                    .randomTicks()
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(PotBlock.LIGHT))));
    /**
     * randomTicks lets the game call the block's random tick handler, noOcclusion stops
     * neighbouring faces from being culled against it, and noLootTable means breaking it uses no
     * block loot table. A state whose LIGHT is 7 emits light level 7.
     */
    public static final DeferredBlock<PotBlock> TABLETOP_POT = BLOCKS.register("tabletop_planter_pot",
            () -> new PotBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(1.25F)
                    .sound(SoundType.DECORATED_POT)
                    .randomTicks()
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(PotBlock.LIGHT))));

    // Square variants of the ground and tabletop pots.
    public static final DeferredBlock<PotBlock> PLANTER_POT_SQUARE = BLOCKS.register("planter_pot_square",
            () -> new PotBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(1.25F)
                    .sound(SoundType.DECORATED_POT)
                    .randomTicks()
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(PotBlock.LIGHT))));
    /**
     * Each supplier builds its own Properties, so any property change must be copied into all
     * four.
     */
    public static final DeferredBlock<PotBlock> TABLETOP_POT_SQUARE = BLOCKS.register("tabletop_planter_pot_square",
            () -> new PotBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(1.25F)
                    .sound(SoundType.DECORATED_POT)
                    .randomTicks()
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(PotBlock.LIGHT))));

    /**
     * Must be called on the mod event bus before registry events fire, or no pot block exists and
     * the get calls in ModBlockEntities and ModItems fail.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
