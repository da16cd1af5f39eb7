// Stand-in for Minecraft's Equipable: an item worn in an equipment slot, swapped in on use.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    Holder<SoundEvent> getEquipSound();

    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack worn = player.getItemBySlot(slot);
        // Unlike the game, there is no check for a worn item that forbids removal (curse of
        // binding) outside creative.
        if (ItemStack.matches(held, worn)) return InteractionResultHolder.fail(held);
        ItemStack result = worn.isEmpty() ? held : worn.copyAndClear();
        ItemStack toWear = player.isCreative() ? held.copy() : held.copyAndClear();
        player.setItemSlot(slot, toWear);
        return InteractionResultHolder.sidedSuccess(result, level.isClientSide());
    }
}
