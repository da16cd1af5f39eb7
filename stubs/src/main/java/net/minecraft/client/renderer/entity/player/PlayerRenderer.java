// Stand-in for Minecraft's PlayerRenderer: draws a player (any Player here): its model (not drawn here), then its layers,
// of which the head layer draws what the player wears on its head.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, EntityModel<Player>> {
    public PlayerRenderer() {
        super(new EntityModel<>() {});
        addLayer(new CustomHeadLayer<>(this));
    }
}
