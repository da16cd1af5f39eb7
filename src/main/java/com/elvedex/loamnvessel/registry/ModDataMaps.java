package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity.TapInfo;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Block data maps: {@code loamnvessel:pot_light}, {@code loamnvessel:gourd_stem} and {@code loamnvessel:tap}.
 */
public final class ModDataMaps {
    /**
     * Light values outside 0 to 15 fail to decode, so every PotLight holds a valid light level.
     */
    private ModDataMaps() {}

    /** Light level (0 to 15) associated with a block. */
    public static final DataMapType<Block, PotLight> POT_LIGHT = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("loamnvessel", "pot_light"),
                    Registries.BLOCK, PotLight.CODEC)
            .build();

    public record PotLight(int light) {
        public static final Codec<PotLight> CODEC = RecordCodecBuilder.create(inst ->
                inst.group(Codec.intRange(0, 15).fieldOf("light").forGetter(PotLight::light))
                        .apply(inst, PotLight::new));
    }

    /**
     * {@code loamnvessel:gourd_stem}: maps a stem block to its fruit block. Synced to clients.
     */
    public static final DataMapType<Block, GourdStem> GOURD_STEM = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("loamnvessel", "gourd_stem"),
                    Registries.BLOCK, GourdStem.CODEC)
            .synced(GourdStem.CODEC, false)
            .build();

    /** The fruit block a stem grows, encoded by registry name. */
    public record GourdStem(Block fruit) {
        public static final Codec<GourdStem> CODEC = RecordCodecBuilder.create(inst ->
                inst.group(BuiltInRegistries.BLOCK.byNameCodec().fieldOf("fruit")
                        .forGetter(GourdStem::fruit)).apply(inst, GourdStem::new));
    }

    /**
     * {@code loamnvessel:tap}: what a tap draws from a plant block, the filled cauldron's id, an
     * optional fallback item and its count (rate, 1 by default).
     */
    public static final DataMapType<Block, TapInfo> TAP = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("loamnvessel", "tap"),
                    Registries.BLOCK, TapInfo.CODEC)
            .build();

    /**
     * The types must be registered through this event or their data-pack entries are not loaded.
     */
    public static void register(RegisterDataMapTypesEvent event) {
        event.register(POT_LIGHT);
        event.register(GOURD_STEM);
        event.register(TAP);
    }
}
