package com.elvedex.loamnvessel.item;

import com.elvedex.loamnvessel.menu.SproutlingHatMenu;
import com.elvedex.loamnvessel.packpot.PackPotContents;
import com.elvedex.loamnvessel.packpot.PotGrowth;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A wearable pot hat: while worn on the head, the tray stored in the stack grows using the
 * pack pot's contents storage and growth logic. Each stack keeps its own growth state in a
 * server-side weak map, which is never saved.
 */
public class SproutlingHatItem extends Item implements Equipable {

    /**
     * Outputs occupy tray slots 3 to 3 + OUTPUTS - 1, so changing this also moves the range
     * inventoryTick reads.
     */
    public static final int OUTPUTS = 3;

    public SproutlingHatItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public Holder<SoundEvent> getEquipSound() {
        return SoundEvents.ARMOR_EQUIP_LEATHER;
    }

    /**
     * Right-click equips (the default). Shift+right-click opens the tray of the hat in that hand.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isShiftKeyDown()) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The main hand maps to the selected hotbar index and the offhand to its fixed
                // slot. The menu is bound to this index, not to the stack.
                int slotIndex = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : Inventory.SLOT_OFFHAND;
                openSlots(serverPlayer, slotIndex);
            }
            // Returning success here keeps the equip swap below from running on a shift-use.
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        return swapWithEquipmentSlot(this, level, player, hand);
    }

    /** Opens the tray over the hat at inventory slot {@code slotIndex}, if a hat is still there. */
    private static void openSlots(ServerPlayer player, int slotIndex) {
        ItemStack stack = player.getInventory().getItem(slotIndex);
        // Re-checked because this may run a tick after the click, when the slot may hold something
        // else or the player may be gone.
        if (!(stack.getItem() instanceof SproutlingHatItem) || player.isRemoved()) return;
        // The slot index travels with the open request so the client-side menu binds the same
        // slot.
        player.openMenu(new SimpleMenuProvider((id, playerInventory, p) ->
                new SproutlingHatMenu(id, playerInventory, slotIndex), stack.getHoverName()),
                buf -> buf.writeVarInt(slotIndex));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!(level instanceof ServerLevel server)) return;
        // Runs once per second.
        if (level.getGameTime() % 20 != 0) return;
        // Only while worn on the head.
        if (!(entity instanceof LivingEntity living) || living.getItemBySlot(EquipmentSlot.HEAD) != stack) return;

        // Contents are read fresh each run and written back only when grow reports a change.
        NonNullList<ItemStack> slots = PackPotContents.read(stack);
        // Slot 0 is the stack being grown. The 20 passed below matches the 20-tick gate above, so
        // change both together.
        boolean dirty = growthFor(stack).grow(server, stack, slots.get(PackPotContents.PLANT), new PotGrowth.Outputs() {
            @Override
            public int size() {
                return OUTPUTS;
            }

            @Override
            public ItemStack get(int index) {
                return slots.get(PackPotContents.FIRST_OUTPUT + index);
            }

            @Override
            public void set(int index, ItemStack contents) {
                slots.set(PackPotContents.FIRST_OUTPUT + index, contents);
            }
        }, 20);
        if (dirty) PackPotContents.write(stack, slots);
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action,
                                           Player player, SlotAccess access) {
        // Only a right-click with an empty cursor on a player-inventory slot. Returning true
        // consumes the click, so the hat is neither picked up nor swapped.
        if (action != ClickAction.SECONDARY || !other.isEmpty() || !(slot.container instanceof Inventory)) return false;
        if (player instanceof ServerPlayer serverPlayer) {
            // Deferred to a server task so the click finishes before the menu opens.
            int slotIndex = slot.getContainerSlot();
            // Scheduled for the current tick count, so it runs once the click handling returns.
            serverPlayer.server.tell(new TickTask(serverPlayer.server.getTickCount(),
                    () -> openSlots(serverPlayer, slotIndex)));
        }
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("item.loamnvessel.sproutling_hat.tooltip").withStyle(ChatFormatting.GRAY));
    }

    // --- growth state: one entry per live hat stack, keyed by identity ---

    private static final Map<ItemStack, PotGrowth> GROWTH = new WeakHashMap<>();

    /**
     * Synchronized because WeakHashMap is not thread-safe. An entry disappears once its stack
     * object is collected and is never saved, so growth progress restarts for a new stack object
     * and after a reload.
     */
    public static synchronized PotGrowth growthFor(ItemStack stack) {
        return GROWTH.computeIfAbsent(stack, s -> new PotGrowth());
    }
}
