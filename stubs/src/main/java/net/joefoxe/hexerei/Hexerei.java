// Stand-in for Hexerei's content: what it registers that Loam & Vessel looks up by id (the crystal ball with its stand and
// orb models, the mushroom witch hat, dried sage), present with `mods hexerei`.
package net.joefoxe.hexerei;

import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Hexerei {
    private Hexerei() {}

    /** Host: Hexerei's blocks and items. */
    public static void register() {
        Block ball = Registry.register(BuiltInRegistries.BLOCK, id("crystal_ball"), new Block(BlockBehaviour.Properties.of().noOcclusion()));
        Registry.register(BuiltInRegistries.BLOCK, id("crystal_ball_stand"), new Block(BlockBehaviour.Properties.of().noOcclusion()));
        Registry.register(BuiltInRegistries.ITEM, id("crystal_ball"), new BlockItem(ball, new Item.Properties()));
        Registry.register(BuiltInRegistries.ITEM, id("mushroom_witch_hat"), new Item(new Item.Properties().stacksTo(1)));
        Registry.register(BuiltInRegistries.ITEM, id("dried_sage_bundle"), new Item(new Item.Properties()));
    }

    /** Host: the standalone orb models Hexerei adds to model baking. */
    public static void registerModels(Map<ModelResourceLocation, BakedModel> models) {
        for (String orb : new String[] {"block/crystal_ball_orb1", "block/crystal_ball_orb2"}) {
            models.put(ModelResourceLocation.standalone(id(orb)), ModelManager.cube(id(orb), RenderType.translucent()));
        }
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("hexerei", path);
    }
}
