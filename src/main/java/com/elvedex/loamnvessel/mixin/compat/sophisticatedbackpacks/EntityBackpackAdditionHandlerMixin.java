/*
 * Hooks the backpack mod's spawn-equipment step. When equipBackpack reaches its end, the monster,
 * its backpack stack, the level and the random source go to PackPotCompat.equipOnSpawn, which
 * decides whether to add a pack pot.
 */
package com.elvedex.loamnvessel.mixin.compat.sophisticatedbackpacks;

import com.elvedex.loamnvessel.compat.sophisticatedbackpacks.PackPotCompat;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After a spawning mob has been equipped with a backpack, lets {@link PackPotCompat#equipOnSpawn}
 * add a pack pot to it.
 */
@Pseudo
@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.common.EntityBackpackAdditionHandler")
public abstract class EntityBackpackAdditionHandlerMixin {

    /**
     * TAIL puts the call before the method's final return, after the backpack setup. A path that
     * returns earlier never reaches it.
     */
    @Inject(method = "equipBackpack", at = @At("TAIL"), remap = false)
    private static void loamnvessel$addPackPot(Monster monster, ItemStack backpack, int difficulty,
                                               boolean playMusicDisc, LevelAccessor level,
                                               RandomSource random, CallbackInfo ci) {
        // difficulty and playMusicDisc are not forwarded to the pot logic.
        PackPotCompat.equipOnSpawn(monster, backpack, level, random);
    }
}
