/*
 * Registers the recipe serializers for pot forming, tabletop pot forming, pot reshaping and tilled
 * soil, plus a recipe type for tilled soil alone. Serializers and types live in separate
 * registries, so two registers are kept and both must be attached.
 */
package com.elvedex.loamnvessel.registry;

import com.elvedex.loamnvessel.recipe.PotFormingRecipe;
import com.elvedex.loamnvessel.recipe.PotReshapeRecipe;
import com.elvedex.loamnvessel.recipe.TabletopPotFormingRecipe;
import com.elvedex.loamnvessel.recipe.TilledSoilRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "loamnvessel");

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "loamnvessel");

    /**
     * Only serializers are registered for these three; no recipe type for them is declared here.
     */
    public static final DeferredHolder<RecipeSerializer<?>, PotFormingRecipe.Serializer> POT_FORMING =
            SERIALIZERS.register("pot_forming", PotFormingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, TabletopPotFormingRecipe.Serializer> TABLETOP_POT_FORMING =
            SERIALIZERS.register("tabletop_pot_forming", TabletopPotFormingRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, PotReshapeRecipe.Serializer> POT_RESHAPE =
            SERIALIZERS.register("pot_reshape", PotReshapeRecipe.Serializer::new);

    /**
     * RecipeType.simple uses the given id for its toString. That id matches the registry name, and
     * it can share tilled_soil with the serializer because the two registries are separate.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<TilledSoilRecipe>> TILLED_SOIL_TYPE =
            TYPES.register("tilled_soil", () -> RecipeType.simple(
                    ResourceLocation.fromNamespaceAndPath("loamnvessel", "tilled_soil")));

    public static final DeferredHolder<RecipeSerializer<?>, TilledSoilRecipe.Serializer> TILLED_SOIL_SERIALIZER =
            SERIALIZERS.register("tilled_soil", TilledSoilRecipe.Serializer::new);

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        // Without this call the tilled soil type stays unregistered while its serializer exists.
        TYPES.register(bus);
    }
}
