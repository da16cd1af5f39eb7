// Stand-in for Minecraft's ServerPlayer: a player on the server, with its game mode, connection, open menu and client copy.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private int containerCounter;
    @Nullable
    private Player clientCopy;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Host: the same player as the client sees it (its own inventory and menu). */
    public void setClientCopy(@Nullable Player clientCopy) {
        this.clientCopy = clientCopy;
        // The player's own inventory goes to the client from now on, as the game syncs its inventory menu.
        if (clientCopy != null) inventoryMenu.setSynchronizer(synchronizer);
    }

    @Nullable
    public Player getClientCopy() { return clientCopy; }

    public boolean setGameMode(GameType type) {
        gameMode.changeGameModeForPlayer(type);
        if (clientCopy != null) type.updatePlayerAbilities(clientCopy.getAbilities());
        return true;
    }

    /**
     * Host: a right-click on a block with the main hand, as the client sends it: the block/item use, then (if nothing took
     * the click) the item's own use.
     */
    public InteractionResult useOnBlock(BlockPos pos, Direction face, Vec3 hit) {
        ItemStack stack = getMainHandItem();
        InteractionResult result = gameMode.useItemOn(this, level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, face, pos, false));
        if (!result.consumesAction()) {
            InteractionResult itemResult = gameMode.useItem(this, level(), getMainHandItem(), InteractionHand.MAIN_HAND);
            if (itemResult != InteractionResult.PASS) result = itemResult;
        }
        if (containerMenu != null) containerMenu.broadcastChanges();
        return result;
    }

    /**
     * Host: a click (button 0 left, 1 right; or shift-click to quick-move) on a slot of the open menu, or of the player's own
     * inventory screen when none is open; then the menu's changes go out.
     */
    public void clickMenuSlot(int slot, int button, boolean shift) {
        AbstractContainerMenu menu = containerMenu != null ? containerMenu : inventoryMenu;
        menu.clicked(slot, button, shift ? net.minecraft.world.inventory.ClickType.QUICK_MOVE
                : net.minecraft.world.inventory.ClickType.PICKUP, this);
        menu.broadcastChanges();
    }

    /** Host: pick-block, computed on the client's copy as the game does; in creative the stack goes into the selected slot. */
    public ItemStack pickBlock(BlockPos pos) {
        Level view = clientCopy != null ? clientCopy.level() : level();
        BlockState state = view.getBlockState(pos);
        if (state.isAir()) return ItemStack.EMPTY;
        ItemStack stack = state.getBlock().getCloneItemStack(view, pos, state);
        if (!stack.isEmpty() && isCreative()) {
            getInventory().setItem(getInventory().selected, stack.copy());
            if (clientCopy != null) clientCopy.getInventory().setItem(clientCopy.getInventory().selected, stack.copy());
        }
        return stack;
    }

    /**
     * NeoForge's openMenu with extra data: makes the server menu, then the client menu from the menu type's factory with the
     * written buffer, and syncs the slots.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        // The client's inventory is up to date when a menu opens (the game syncs it every tick while none is open).
        inventoryMenu.broadcastChanges();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(buf);
        containerMenu = menu;
        if (clientCopy != null) {
            RegistryFriendlyByteBuf received = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(buf.array(), buf.arrayOffset() + buf.readerIndex(), buf.readableBytes()), server.registryAccess());
            @SuppressWarnings("unchecked")
            AbstractContainerMenu clientMenu = ((net.minecraft.world.inventory.MenuType<AbstractContainerMenu>) menu.getType())
                    .create(menu.containerId, clientCopy.getInventory(), received);
            clientCopy.containerMenu = clientMenu;
            // The client opens the menu's screen, as on the game's open-screen packet.
            net.minecraft.client.gui.screens.MenuScreens.create(clientMenu, clientCopy.getInventory(), provider.getDisplayName());
        }
        menu.setSynchronizer(synchronizer);
        return OptionalInt.of(containerCounter);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, buf -> {}); }

    @Override
    public void closeContainer() {
        super.closeContainer();
        if (clientCopy != null) clientCopy.containerMenu = null;
        if (net.minecraft.client.Minecraft.getInstance() != null) net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }

    /** Per tick: an open menu that is no longer valid closes; otherwise its changes go to the client. */
    public void tick() {
        if (containerMenu != null) {
            if (!containerMenu.stillValid(this)) closeContainer();
            else containerMenu.broadcastChanges();
        } else {
            inventoryMenu.broadcastChanges();
        }
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            ItemStack stack = getInventory().getItem(i);
            if (!stack.isEmpty()) stack.inventoryTick(level(), this, i, getInventory().selected == i);
        }
    }

    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried) {
            AbstractContainerMenu remote = remote(menu);
            if (remote != null) remote.initializeContents(0, items.stream().map(ItemStack::copy).toList(), carried.copy());
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu remote = remote(menu);
            if (remote != null) remote.setItem(slot, 0, stack.copy());
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            AbstractContainerMenu remote = remote(menu);
            if (remote != null) remote.setCarried(stack.copy());
        }

        @Nullable
        private AbstractContainerMenu remote(AbstractContainerMenu menu) {
            if (menu == inventoryMenu) return clientCopy != null ? clientCopy.inventoryMenu : null;
            return clientCopy != null && clientCopy.containerMenu != null
                    && clientCopy.containerMenu.containerId == menu.containerId ? clientCopy.containerMenu : null;
        }
    };
}
