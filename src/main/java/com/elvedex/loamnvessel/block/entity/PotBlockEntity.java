package com.elvedex.loamnvessel.block.entity;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.decor.DecorAnim;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.item.PotDecorations;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.menu.PotMenu;
import com.elvedex.loamnvessel.recipe.TilledSoilRecipe;
import com.elvedex.loamnvessel.registry.ModBlockEntities;
import com.elvedex.loamnvessel.registry.ModRecipes;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The pot's contents and dress: material, front, label, the addon slots (substrate, hopper, tool
 * or decor), the harvest outputs, four inlays and a trim. Everything is saved and sent whole to
 * clients, whose renderers and screen read the same members. The silhouette is not stored: it
 * follows the block ({@link #getShape}).
 */
public class PotBlockEntity extends BlockEntity implements MenuProvider {
    /** Addon slots: the substrate, a hopper item, a tool or decor. */
    public static final int SUBSTRATE_SLOT = 0;
    public static final int HOPPER_SLOT = 1;
    public static final int TOOL_SLOT = 2;
    /** Harvest output slots, as many as the pack pot has. */
    public static final int OUTPUT_SLOTS = 5;

    /** Client-side decor animation; never saved or synced. */
    public final DecorAnim decorAnim = new DecorAnim();

    // Null until placement sets it; the renderer draws nothing without a material.
    @Nullable
    private PotMaterial material;
    private Direction front = Direction.NORTH;
    @Nullable
    private Component label;

    private final ItemStackHandler addons = new ItemStackHandler(3) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case SUBSTRATE_SLOT -> isValidSubstrate(stack);
                case HOPPER_SLOT -> stack.is(Items.HOPPER);
                default -> isAddonItem(stack);
            };
        }

        // Substrate and hopper are single blocks; the tool or decor slot takes a stack.
        @Override
        public int getSlotLimit(int slot) {
            return slot == TOOL_SLOT ? super.getSlotLimit(slot) : 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            sync();
        }
    };

    // Filled by harvests and drained by the hopper; players only take from it.
    private final ItemStackHandler outputs = new ItemStackHandler(OUTPUT_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            sync();
        }
    };

    /** Inlays by {@link Direction#get2DDataValue()}; an empty face is null, never EMPTY. */
    private final ItemStack[] inlays = new ItemStack[4];
    @Nullable
    private BlockState trim;
    @Nullable
    private Item trimIngredient;

    public PotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POT.get(), pos, state);
        // A new pot holds one dirt. An item whose substrate component is empty clears it on
        // placement.
        addons.setStackInSlot(SUBSTRATE_SLOT, new ItemStack(Items.DIRT));
    }

    // ---- geometry and placement ------------------------------------------

    public PotGeometry.Shape getShape() {
        return PotGeometry.Shape.forBlock(getBlockState().getBlock());
    }

    public void setFrontDirection(Direction dir) {
        front = dir;
        sync();
    }

    @Nullable
    public PotMaterial getMaterial() {
        return material;
    }

    public void setMaterial(PotMaterial material) {
        this.material = material;
        sync();
    }

    @Nullable
    public Component getLabel() {
        return label;
    }

    public void setLabel(Component label) {
        this.label = label;
        sync();
    }

    // ---- substrate and addons --------------------------------------------

    public ItemStackHandler getAddonHandler() {
        return addons;
    }

    public IItemHandler getOutputHandler() {
        return outputs;
    }

    /** Puts the stack as given in the substrate slot; an empty stack leaves the pot without one. */
    public void setSubstrateStack(ItemStack stack) {
        addons.setStackInSlot(SUBSTRATE_SLOT, stack);
    }

    /**
     * The block a substrate item stands for: a bucket's fluid or a block item's block; null for
     * an empty stack or anything else.
     */
    @Nullable
    public static BlockState substrateFor(ItemStack stack) {
        if (stack.is(Items.WATER_BUCKET)) {
            return Blocks.WATER.defaultBlockState();
        }
        if (stack.is(Items.LAVA_BUCKET)) {
            return Blocks.LAVA.defaultBlockState();
        }
        return stack.getItem() instanceof BlockItem blockItem ? blockItem.getBlock().defaultBlockState() : null;
    }

    /** Fluids from a bucket, or a solid block that holds nothing of its own. */
    public static boolean isValidSubstrate(ItemStack stack) {
        BlockState state = substrateFor(stack);
        if (state == null) {
            return false;
        }
        return !state.getFluidState().isEmpty() || (state.isSolid() && !state.hasBlockEntity());
    }

    // The tool or decor slot: tools, decor, placed blocks, taps, instruments and plushies.
    private static boolean isAddonItem(ItemStack stack) {
        return stack.is(ModTags.Items.ADDON_TOOL)
                || stack.is(ModTags.Items.ADDON_DECOR)
                || stack.is(ModTags.Items.ADDON_PLACED_BLOCK)
                || stack.is(ModTags.Items.ADDON_TAP)
                || stack.is(ModTags.Items.ADDON_INSTRUMENT)
                || stack.is(ModTags.Items.ADDON_PLUSHABLE);
    }

    /** Like a hopper: how full the outputs are, 0 when empty. */
    public int comparatorSignal() {
        return ItemHandlerHelper.calcRedstoneFromInventory(outputs);
    }

    /**
     * What the pot gives up when broken: the hopper and tool slots and the outputs, plus the
     * substrate unless {@code substrateKept} (a dropped pot item carries it). Inlays, trim and
     * label stay with the item. {@code tool} is what the plant is cut with.
     */
    public List<ItemStack> collectAllContents(ItemStack tool, boolean substrateKept) {
        List<ItemStack> out = new ArrayList<>();
        for (int slot = substrateKept ? HOPPER_SLOT : SUBSTRATE_SLOT; slot < addons.getSlots(); slot++) {
            out.add(addons.getStackInSlot(slot).copy());
        }
        for (int slot = 0; slot < outputs.getSlots(); slot++) {
            out.add(outputs.getStackInSlot(slot).copy());
        }
        out.removeIf(ItemStack::isEmpty);
        return out;
    }

    // ---- inlays ----------------------------------------------------------

    /** The stored inlay, tint included; null for an empty face and for UP and DOWN. */
    @Nullable
    public ItemStack getInlay(Direction face) {
        return face.getAxis().isHorizontal() ? inlays[face.get2DDataValue()] : null;
    }

    public void setInlay(Direction face, ItemStack stack) {
        inlays[face.get2DDataValue()] = stack.isEmpty() ? null : stack;
        sync();
    }

    /** Puts {@code newInlay} on the face and returns what was there (null for nothing). */
    @Nullable
    public ItemStack swapInlay(Direction face, ItemStack newInlay) {
        ItemStack old = inlays[face.get2DDataValue()];
        setInlay(face, newInlay);
        return old;
    }

    public void takeInlay(Direction face) {
        inlays[face.get2DDataValue()] = null;
        sync();
    }

    /**
     * Sends the map inlays' pictures to the level's players, as an item frame does, so their
     * clients can draw them.
     */
    public void pushMapInlays(ServerLevel level) {
        for (ItemStack inlay : inlays) {
            if (InlayContent.classify(inlay) != InlayContent.Kind.MAP) {
                continue;
            }
            MapId id = inlay.get(DataComponents.MAP_ID);
            MapItemSavedData data = MapItem.getSavedData(id, level);
            if (data == null) {
                continue;
            }
            for (ServerPlayer player : level.players()) {
                data.tickCarriedBy(player, inlay);
                Packet<?> packet = data.getUpdatePacket(id, player);
                if (packet != null) {
                    player.connection.send(packet);
                }
            }
        }
    }

    // ---- trim ------------------------------------------------------------

    public boolean hasTrim() {
        return trim != null;
    }

    @Nullable
    public BlockState getTrim() {
        return trim;
    }

    @Nullable
    public Item getTrimIngredient() {
        return trimIngredient;
    }

    /** Applies a trim and returns the old one as its item (EMPTY when there was none). */
    public ItemStack swapTrim(BlockState newTrim, Item ingredient) {
        ItemStack old = trimStack();
        trim = newTrim;
        trimIngredient = ingredient;
        sync();
        return old;
    }

    /** Removes the trim and returns it as its item. */
    public ItemStack takeTrim() {
        ItemStack old = trimStack();
        trim = null;
        trimIngredient = null;
        sync();
        return old;
    }

    // The ingredient that made the trim, or else the trim block's item.
    private ItemStack trimStack() {
        if (trim == null) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(trimIngredient != null ? trimIngredient : trim.getBlock().asItem());
    }

    // ---- decorations: the item form of inlays and trim -----------------------

    public void setDecorations(PotDecorations decorations) {
        applyDecorations(decorations);
        sync();
    }

    /** Trim and inlays as the item component, tints kept; the pot's own stacks are not shared. */
    public PotDecorations toDecorations() {
        Optional<PotDecorations.Trim> trimPart = trim == null ? Optional.empty()
                : Optional.of(new PotDecorations.Trim(trim,
                        trimIngredient != null ? trimIngredient : trim.getBlock().asItem()));
        return new PotDecorations(trimPart, new PotDecorations.Inlays(
                inlayPart(Direction.NORTH), inlayPart(Direction.EAST),
                inlayPart(Direction.SOUTH), inlayPart(Direction.WEST)));
    }

    private Optional<ItemStack> inlayPart(Direction face) {
        return Optional.ofNullable(getInlay(face)).map(ItemStack::copy);
    }

    // Replaces trim and all four faces; an absent face becomes empty.
    private void applyDecorations(PotDecorations decorations) {
        trim = decorations.trim().map(PotDecorations.Trim::state).orElse(null);
        trimIngredient = decorations.trim().map(PotDecorations.Trim::ingredient).orElse(null);
        PotDecorations.Inlays faces = decorations.inlays();
        inlays[Direction.NORTH.get2DDataValue()] = stored(faces.north());
        inlays[Direction.EAST.get2DDataValue()] = stored(faces.east());
        inlays[Direction.SOUTH.get2DDataValue()] = stored(faces.south());
        inlays[Direction.WEST.get2DDataValue()] = stored(faces.west());
    }

    @Nullable
    private static ItemStack stored(Optional<ItemStack> face) {
        return face.filter(stack -> !stack.isEmpty()).map(ItemStack::copy).orElse(null);
    }

    // ---- the plant: growth, harvest, upkeep ----------------------------------
    // The pot takes no plant yet: a click above the neck passes unless a hoe tills the substrate,
    // and the tick steps below have nothing to act on.

    /**
     * A click above the neck, with the held stack (EMPTY for an empty hand). A hoe tills the
     * substrate; otherwise the plant answers it, and an empty pot has nothing to answer, so the
     * click passes.
     */
    public InteractionResult onRightClicked(Player player, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (stack.is(ItemTags.HOES)) {
            return till();
        }
        return InteractionResult.PASS;
    }

    // The substrate becomes what a tilled_soil recipe pairs it with (dirt to farmland); one no
    // recipe names stays as it is and the click passes.
    private InteractionResult till() {
        BlockState substrate = substrateFor(addons.getStackInSlot(SUBSTRATE_SLOT));
        for (RecipeHolder<TilledSoilRecipe> holder
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.TILLED_SOIL_TYPE.get())) {
            if (substrate == null || !substrate.is(holder.value().base())) {
                continue;
            }
            if (!level.isClientSide) {
                setSubstrateStack(new ItemStack(holder.value().tilled()));
                level.playSound(null, getBlockPos(), SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    /** The random tick's growth step. */
    public void growTick(ServerLevel level, RandomSource random) {
    }

    /** The random tick's first step, for a substrate the pot no longer accepts. */
    public void ejectInvalidSubstrateIfNeeded(ServerLevel level) {
    }

    /** The random tick's last step: the pot's light, from what it holds. */
    public void refreshAmbient() {
    }

    /** Each server tick: the outputs into a container below. */
    public void hopperTick(ServerLevel level) {
    }

    /** Each server tick: decor and holiday upkeep. */
    public void decorTick(ServerLevel level) {
    }

    /** Whether floating candle decor burns. */
    public boolean isCandleLit() {
        return false;
    }

    /**
     * A dry run of the pot's growth and harvest on a level, with no pot placed: what an item sows,
     * where it grows, what one harvest yields and how long a cycle takes. It never changes the
     * world. No item sows a plant yet, so the growth index stays empty and portable pots plant
     * nothing.
     */
    public static class Simulator {
        private final ServerLevel level;
        @Nullable
        private BlockState plant;
        @Nullable
        private BlockState substrate;

        public Simulator(ServerLevel level) {
            this.level = level;
        }

        /** The plant an item sows, or null. */
        @Nullable
        public BlockState plantFor(Item item) {
            return null;
        }

        public void setPlant(BlockState plant) {
            this.plant = plant;
        }

        /** Stages the substrate for the runs that follow and says whether the plant lives on it. */
        public boolean growsOn(@Nullable BlockState substrate) {
            this.substrate = substrate;
            return false;
        }

        /** One harvest of the ripe plant with {@code tool}; the same seed gives the same drops. */
        public List<ItemStack> harvest(ItemStack tool, long seed) {
            return List.of();
        }

        public List<ItemStack> harvestOnce(long seed) {
            return harvest(ItemStack.EMPTY, seed);
        }

        /** What tapping the plant yields, or null. */
        @Nullable
        public TapInfo tapping() {
            return null;
        }

        /** Ticks from sowing to ripe. */
        public int growthTicks() {
            return 0;
        }

        /** The plant staged at {@code fraction} (0 young, 1 ripe) of its growth. */
        public static BlockState stagedState(BlockState plant, float fraction) {
            return plant;
        }
    }

    /**
     * A tapped plant fills an empty cauldron into {@code cauldron}; without one it gives
     * {@code rate} of {@code fallbackItem}.
     */
    public record TapInfo(ResourceLocation cauldron, @Nullable Item fallbackItem, int rate) {
    }

    // ---- menu ------------------------------------------------------------

    /** The label when there is one, else the pot's name. */
    @Override
    public Component getDisplayName() {
        return label != null ? label : getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new PotMenu(containerId, inventory, this);
    }

    // ---- save and sync ---------------------------------------------------

    // Marks the pot for saving and, on the server, resends it to clients.
    private void sync() {
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        if (material != null) {
            PotMaterial.CODEC.encodeStart(ops, material).resultOrPartial(LoamAndVessel.LOGGER::warn)
                    .ifPresent(encoded -> tag.put("material", encoded));
        }
        tag.putString("front", front.getSerializedName());
        if (label != null) {
            tag.putString("label", Component.Serializer.toJson(label, registries));
        }
        tag.put("addons", addons.serializeNBT(registries));
        tag.put("outputs", outputs.serializeNBT(registries));
        PotDecorations.CODEC.encodeStart(ops, toDecorations()).resultOrPartial(LoamAndVessel.LOGGER::warn)
                .ifPresent(encoded -> tag.put("decorations", encoded));
    }

    /** A missing key reads as its default, so a client update without a value clears it. */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        material = tag.contains("material")
                ? PotMaterial.CODEC.parse(ops, tag.get("material")).resultOrPartial(LoamAndVessel.LOGGER::warn).orElse(null)
                : null;
        Direction saved = Direction.byName(tag.getString("front"));
        front = saved != null && saved.getAxis().isHorizontal() ? saved : Direction.NORTH;
        label = tag.contains("label", Tag.TAG_STRING) ? parseCustomNameSafe(tag.getString("label"), registries) : null;
        // Loading replaces the handlers' contents, the default dirt included.
        if (tag.contains("addons")) {
            addons.deserializeNBT(registries, tag.getCompound("addons"));
        }
        if (tag.contains("outputs")) {
            outputs.deserializeNBT(registries, tag.getCompound("outputs"));
        }
        applyDecorations(tag.contains("decorations")
                ? PotDecorations.CODEC.parse(ops, tag.get("decorations")).resultOrPartial(LoamAndVessel.LOGGER::warn)
                        .orElse(PotDecorations.EMPTY)
                : PotDecorations.EMPTY);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
