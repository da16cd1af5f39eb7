// Stand-in for Minecraft's GameType: survival or creative.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE;

    /**
     * Unlike the game, mayBuild is left unchanged.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.mayfly = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE;
        if (this != CREATIVE) abilities.flying = false;
    }
}
