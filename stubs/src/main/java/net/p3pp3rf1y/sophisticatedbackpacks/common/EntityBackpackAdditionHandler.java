// Stand-in for Sophisticated Backpacks' EntityBackpackAdditionHandler: a monster joining the world is equipped with a backpack
// to wear (the mod's own chance and choice of mobs and backpack tiers are not stood in for: every monster gets one).
package net.p3pp3rf1y.sophisticatedbackpacks.common;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;

public class EntityBackpackAdditionHandler {
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Monster monster && event.getLevel() instanceof ServerLevel level) {
            equipBackpack(monster, new ItemStack(SophisticatedBackpacks.BACKPACK_ITEM), 0, false, level, level.getRandom());
        }
    }

    private static void equipBackpack(Monster monster, ItemStack backpack, int difficulty, boolean playMusicDisc, LevelAccessor level,
                                      RandomSource random) {
        monster.setItemSlot(EquipmentSlot.CHEST, backpack);
    }
}
