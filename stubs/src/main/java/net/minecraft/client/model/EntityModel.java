// Stand-in for Minecraft's EntityModel: an entity's model (nothing of it is drawn here; it is the parent of the renderer's layers).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
