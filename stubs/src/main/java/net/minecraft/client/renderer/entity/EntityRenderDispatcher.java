// Stand-in for Minecraft's EntityRenderDispatcher: the camera's orientation that billboards turn to (a camera looking north, unturned),
// the renderer of each kind of mob, and the player's.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();
    private final Map<EntityType<?>, LivingEntityRenderer<Mob, EntityModel<Mob>>> renderers = new HashMap<>();
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    /** Host: the renderer of a kind of mob, made on first use (its model draws nothing here; the layers added to it do). */
    public LivingEntityRenderer<Mob, EntityModel<Mob>> getRenderer(EntityType<?> type) {
        return renderers.computeIfAbsent(type, t -> new LivingEntityRenderer<>(new EntityModel<>() {}));
    }

    /** The renderer a player is drawn with. */
    public PlayerRenderer getRenderer(Player player) { return playerRenderer; }
}
