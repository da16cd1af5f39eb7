// Stand-in for Minecraft's Player: inventory, abilities (game mode), the open menu, and messages shown to the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** The player's own inventory screen's menu. */
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(inventory, true, this);
    private final String name;
    /** The menu open now, or null when none is. */
    @Nullable
    public AbstractContainerMenu containerMenu;
    /** Messages sent with displayClientMessage: the text and whether it went to the action bar. */
    private final List<Message> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public record Message(Component text, boolean actionBar) {}

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    /** Sneaking: the game skips the block's use and goes straight to the item. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public Component getName() { return Component.literal(name); }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    /** Host: the messages shown since the last call, then forgets them. */
    public List<Message> takeMessages() {
        List<Message> out = List.copyOf(messages);
        messages.clear();
        return out;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Throws the stack into the level at the player's position. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        if (!level().isClientSide()) level().addFreshEntity(entity);
        return entity;
    }

    /** The game's block reach (4.5) plus {@code extra}, from the eyes to the nearest point of the block. */
    public boolean canInteractWithBlock(net.minecraft.core.BlockPos pos, double extra) {
        double reach = 4.5 + extra;
        double ex = getX(), ey = getY() + 1.62, ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, 0), ex - (pos.getX() + 1));
        double dy = Math.max(Math.max(pos.getY() - ey, 0), ey - (pos.getY() + 1));
        double dz = Math.max(Math.max(pos.getZ() - ez, 0), ez - (pos.getZ() + 1));
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
