// Stand-in for Minecraft's Brain: the behaviour-driven AI of villagers and the like. No mob here runs one; Projection
// names the class as an AI frame.
package net.minecraft.world.entity.ai;

public class Brain<E> {
}
