package com.elvedex.loamnvessel.block.entity;

import com.elvedex.loamnvessel.Config;
import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.block.PotBlock;
import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.decor.DecorAnim;
import com.elvedex.loamnvessel.decor.MoonClock;
import com.elvedex.loamnvessel.growth.DropCapture;
import com.elvedex.loamnvessel.growth.VirtualColumn;
import com.elvedex.loamnvessel.holiday.HolidayClock;
import com.elvedex.loamnvessel.holiday.HolidayState;
import com.elvedex.loamnvessel.holiday.PotHolidays;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.item.PotDecorations;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.menu.PotMenu;
import com.elvedex.loamnvessel.mixin.ChorusFlowerBlockAccessor;
import com.elvedex.loamnvessel.mixin.StemBlockAccessor;
import com.elvedex.loamnvessel.recipe.TilledSoilRecipe;
import com.elvedex.loamnvessel.registry.ModBlockEntities;
import com.elvedex.loamnvessel.registry.ModDataMaps;
import com.elvedex.loamnvessel.registry.ModRecipes;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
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
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.common.ModConfigSpec;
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
    /** Holiday bookkeeping; saved and synced, since the client draws the snowman from it. */
    public final HolidayState holiday = new HolidayState();
    // Turns plush and resting decor in place; picked at random when decor goes in.
    private float plushYaw;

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
                default -> isAddonItem(stack) && PotHolidays.insertAllowed(stack);
            };
        }

        // Substrate and hopper are single blocks; the tool or decor slot takes a stack.
        @Override
        public int getSlotLimit(int slot) {
            return slot == TOOL_SLOT ? super.getSlotLimit(slot) : 1;
        }

        // Decor going in (or its stack changing) sets up its holiday state and turns it at random.
        @Override
        protected void onContentsChanged(int slot) {
            if (slot == TOOL_SLOT && level != null && !level.isClientSide && !getStackInSlot(slot).isEmpty()) {
                PotHolidays.onDecorInserted(PotBlockEntity.this, getStackInSlot(slot), level.random);
                plushYaw = level.random.nextFloat() * 360f;
            }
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

    // The plant as it stands (null for none), its growth ticks so far and the game time they were
    // last counted at; a ripe gourd stem's fruit (negative while none grows) and its side.
    @Nullable
    private BlockState plant;
    private int growth;
    private long grownAt;
    private float gourd = -1;
    private Direction gourdFace = Direction.NORTH;
    private int hopperCooldown;
    // The game time of the last tap.
    private long tappedAt;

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

    /** The horizontal side the pot's front faces (toward whoever placed it). */
    public Direction getFrontDirection() {
        return front;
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

    /** The block the substrate slot stands for, or null for none. */
    @Nullable
    public BlockState getSubstrate() {
        return substrateFor(addons.getStackInSlot(SUBSTRATE_SLOT));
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

    // The trim as an item: EMPTY without one.
    private ItemStack trimStack() {
        return trim == null ? ItemStack.EMPTY : new ItemStack(trimItem());
    }

    // The ingredient that made the trim, or else the trim block's item; only with a trim.
    private Item trimItem() {
        return trimIngredient != null ? trimIngredient : trim.getBlock().asItem();
    }

    // ---- decorations: the item form of inlays and trim -----------------------

    public void setDecorations(PotDecorations decorations) {
        applyDecorations(decorations);
        sync();
    }

    /** Trim and inlays as the item component, tints kept; the pot's own stacks are not shared. */
    public PotDecorations toDecorations() {
        Optional<PotDecorations.Trim> trimPart = trim == null ? Optional.empty()
                : Optional.of(new PotDecorations.Trim(trim, trimItem()));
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

    /** The config switch of each plant category. */
    private static final Map<TagKey<Block>, ModConfigSpec.BooleanValue> CATEGORIES = Map.of(
            ModTags.Blocks.CATEGORY_CROP, Config.ALLOW_CROPS,
            ModTags.Blocks.CATEGORY_FLOWER, Config.ALLOW_FLOWERS,
            ModTags.Blocks.CATEGORY_TREE, Config.ALLOW_TREES,
            ModTags.Blocks.CATEGORY_FUNGUS, Config.ALLOW_FUNGI,
            ModTags.Blocks.CATEGORY_MOSS, Config.ALLOW_MOSSES,
            ModTags.Blocks.CATEGORY_GROUNDCOVER, Config.ALLOW_GROUNDCOVER,
            ModTags.Blocks.CATEGORY_VINE, Config.ALLOW_VINES,
            ModTags.Blocks.CATEGORY_AQUATIC, Config.ALLOW_AQUATIC,
            ModTags.Blocks.CATEGORY_STALK, Config.ALLOW_STALKS,
            ModTags.Blocks.CATEGORY_SCULK, Config.ALLOW_SCULK);
    /** Ticks the hopper waits after moving an item, as the pack pot's does. */
    private static final int HOPPER_COOLDOWN = 8;

    /**
     * A click above the neck, with the held stack (EMPTY for an empty hand). A hoe tills the
     * substrate, bone meal grows the plant, an empty pot takes what the item sows and a ripe plant
     * is harvested; anything else passes.
     */
    public InteractionResult onRightClicked(Player player, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel) {
            growTick(serverLevel, serverLevel.random);
        }
        if (stack.is(ItemTags.HOES)) {
            return till();
        }
        if (stack.is(Items.BONE_MEAL)) {
            return boneMeal(player, stack);
        }
        if (plant != null) {
            if (!isRipe()) {
                return InteractionResult.PASS;
            }
            if (level instanceof ServerLevel serverLevel) {
                harvest(serverLevel);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        BlockState sown = plantFor(stack.getItem());
        if (sown == null || !growsOn(level, sown, getSubstrate())) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            sow(serverLevel, sown);
            stack.consume(1, player);
            level.playSound(null, getBlockPos(), sown.getSoundType().getPlaceSound(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The plant as it stands, or null for an empty pot. */
    @Nullable
    public BlockState getContainedPlant() {
        return plant;
    }

    /** What mob AI sees at the pot: the plant, unless there is none or it is #not_projected. */
    @Nullable
    public BlockState projectedState() {
        return plant == null || plant.is(ModTags.Blocks.NOT_PROJECTED) ? null : plant;
    }

    /**
     * Mob AI's write at the pot, made to the plant instead: air harvests it (its drops into the world
     * only when {@code dropIntoWorld}), the plant at another stage grows on from there, and a plant
     * the empty pot takes is sown.
     */
    public boolean acceptProjectedChange(BlockState next, boolean dropIntoWorld) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        if (plant != null && next.isAir()) {
            if (dropIntoWorld) {
                Block.dropResources(plant, level, getBlockPos(), null, null, ItemStack.EMPTY);
            }
            if (Config.get(Config.MATURE_CROPS_REPLANT, true)) {
                sow(serverLevel, Simulator.stagedState(plant, 0));
            } else {
                setPlant(null);
            }
        } else if (plant != null && next.is(plant.getBlock())) {
            // Growth goes back (or on) to where the plant's cycle reaches that stage.
            int duration = growthTicks(next);
            growth = 0;
            while (growth < duration && Simulator.stagedState(next, (float) growth / duration) != next) {
                growth++;
            }
            setPlant(next);
        } else if (plant == null && plantFor(next.getBlock().asItem()) != null && growsOn(level, next, getSubstrate())) {
            sow(serverLevel, next);
        } else {
            return false;
        }
        return true;
    }

    // Bone meal grows the plant a quarter of its cycle (a grown gourd stem, its fruit), when the
    // config allows it and the plant is not ripe yet.
    private InteractionResult boneMeal(Player player, ItemStack stack) {
        if (plant == null || !Config.get(Config.ALLOW_BONEMEAL, true) || isRipe()) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            grow(serverLevel, Math.max(1, growthTicks(plant) / 4));
            stack.consume(1, player);
            level.playSound(null, getBlockPos(), SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // The plant an item sows: a bush or a #plantable block that is not #not_plantable, in a
    // category the config allows (a plant in none follows allowUncategorised); null otherwise.
    @Nullable
    private static BlockState plantFor(Item item) {
        if (!(item instanceof BlockItem blockItem)) {
            return null;
        }
        BlockState plant = Simulator.stagedState(blockItem.getBlock().defaultBlockState(), 0);
        if (plant.is(ModTags.Blocks.NOT_PLANTABLE)
                || !(plant.is(ModTags.Blocks.PLANTABLE) || plant.getBlock() instanceof BushBlock)) {
            return null;
        }
        boolean categorised = false;
        for (Map.Entry<TagKey<Block>, ModConfigSpec.BooleanValue> category : CATEGORIES.entrySet()) {
            if (plant.is(category.getKey())) {
                if (Config.get(category.getValue(), true)) {
                    return plant;
                }
                categorised = true;
            }
        }
        return !categorised && Config.get(Config.ALLOW_UNCATEGORISED, true) ? plant : null;
    }

    // Whether the plant lives on the substrate (null for none), asked of a column of just the two:
    // the substrate below the plant, or beside it for one mounted on wood.
    private static boolean growsOn(LevelReader level, BlockState plant, @Nullable BlockState substrate) {
        Map<BlockPos, BlockState> column = new HashMap<>();
        column.put(VirtualColumn.ORIGIN, plant);
        if (substrate != null) {
            column.put(VirtualColumn.substratePos(plant), substrate);
        }
        return plant.canSurvive(VirtualColumn.of(level, column), VirtualColumn.ORIGIN);
    }

    // A staged plant grows in the configured cycle; one without stages matures in the typical time.
    private static int growthTicks(BlockState plant) {
        return Simulator.stagedState(plant, 0) != Simulator.stagedState(plant, 1)
                ? Config.growthDurationTicks() : Config.typicalMaturityTicks();
    }

    private boolean isGrown() {
        return growth >= growthTicks(plant);
    }

    // Grown, and for a gourd stem with its fruit grown too.
    private boolean isRipe() {
        return isGrown() && (gourdFruitState(plant) == null || gourd >= 1);
    }

    /**
     * The fruit a gourd stem grows: from the gourd_stem data map, else as the stem names it; null
     * for any other plant.
     */
    @Nullable
    public static BlockState gourdFruitState(BlockState stem) {
        ModDataMaps.GourdStem entry = stem.getBlockHolder().getData(ModDataMaps.GOURD_STEM);
        if (entry != null) {
            return entry.fruit().defaultBlockState();
        }
        return stem.getBlock() instanceof StemBlock
                ? BuiltInRegistries.BLOCK.get(((StemBlockAccessor) stem.getBlock()).loamnvessel$getFruit()).defaultBlockState()
                : null;
    }

    // ---- what the renderer reads of the plant --------------------------------

    /** Growth so far as a fraction of the plant's cycle, 0..1; 0 with no plant. */
    public float stagelessGrowthProgress() {
        return plant == null ? 0f : Math.min(1f, (float) growth / Math.max(1, growthTicks(plant)));
    }

    /** How far a gourd stem's fruit has grown, 0..1; negative while none grows. */
    public float gourdFruitProgress() {
        return gourd;
    }

    /** The side the gourd fruit hangs from. */
    public Direction getGourdFace() {
        return gourdFace;
    }

    /** The attached form of a gourd stem (turned toward its fruit by the renderer); null for other plants. */
    @Nullable
    public static BlockState gourdAttachedStemState(BlockState stem) {
        return stem.getBlock() instanceof StemBlock
                ? BuiltInRegistries.BLOCK.get(((StemBlockAccessor) stem.getBlock()).loamnvessel$getAttachedStem()).defaultBlockState()
                : null;
    }

    /** The name on the plant's stake: the plant block's name; null with no plant. */
    @Nullable
    public Component getPlantName() {
        return plant == null ? null : plant.getBlock().getName();
    }

    /** Decor that stands upright on the neck (heads, decor, bells, books), where tools lean on the rim. */
    public static boolean isHeadItem(ItemStack stack) {
        if (stack.is(ModTags.Items.ADDON_TOOL)) return false;
        return stack.is(ModTags.Items.ADDON_DECOR) || stack.is(ModTags.Items.ADDON_BELL)
                || stack.is(ModTags.Items.ADDON_DECOR_RAISED) || stack.is(ModTags.Items.ADDON_DECOR_STACKABLE)
                || stack.is(ModTags.Items.C_BOOKS)
                || stack.getItem() instanceof BlockItem item
                        && item.getBlock() instanceof net.minecraft.world.level.block.SkullBlock;
    }

    // A new plant, at the start of its growth.
    private void sow(ServerLevel level, BlockState sown) {
        growth = 0;
        grownAt = level.getGameTime();
        gourd = -1;
        setPlant(sown);
    }

    private void setPlant(@Nullable BlockState plant) {
        this.plant = plant;
        sync();
    }

    // Adds growth: the plant through its cycle, then a grown gourd stem's fruit through another.
    // The stage follows, and the holidays hear of a plant that has just matured.
    private void grow(ServerLevel level, int ticks) {
        int duration = growthTicks(plant);
        boolean wasGrown = isGrown();
        if (wasGrown && gourdFruitState(plant) != null) {
            if (gourd < 0) {
                gourd = 0;
                gourdFace = Direction.Plane.HORIZONTAL.getRandomDirection(level.random);
            }
            gourd = Math.min(1, gourd + (float) ticks / Math.max(1, duration));
        }
        growth = (int) Math.min(duration, (long) growth + ticks);
        setPlant(Simulator.stagedState(plant, duration == 0 ? 1 : (float) growth / duration));
        if (!wasGrown && isGrown()) {
            PotHolidays.onMatured(this, level);
        }
    }

    /**
     * Harvests the ripe plant (a gourd stem, its fruit) into the outputs, cut with the tool in the
     * tool slot unless tools rest today; what does not fit drops above the pot. A replanted plant
     * starts over, otherwise it comes out with its drops.
     */
    private void harvest(ServerLevel level) {
        ItemStack tool = getDecor().is(ModTags.Items.ADDON_TOOL) && !PotHolidays.toolsResting() ? getDecor() : ItemStack.EMPTY;
        List<ItemStack> drops = new ArrayList<>(harvestDrops(level, getBlockPos(), plant, tool));
        drops.add(PotHolidays.easterFlowerEgg(plant, level.random));
        if (gourdFruitState(plant) != null) {
            gourd = -1;
        } else if (Config.get(Config.MATURE_CROPS_REPLANT, true)) {
            sow(level, Simulator.stagedState(plant, 0));
        } else {
            drops.add(new ItemStack(plant.getBlock().asItem()));
            setPlant(null);
        }
        for (ItemStack drop : drops) {
            Block.popResource(level, getBlockPos().above(), ItemHandlerHelper.insertItemStacked(outputs, drop, false));
        }
        sync();
    }

    // What harvesting the plant (a gourd stem: its fruit; a chorus flower: its plant block) with the
    // tool yields: the items its drops spawn at pos, caught before they enter the world. Shears cut
    // only a #shearable plant, and an #always_shear plant is cut as with shears.
    private static List<ItemStack> harvestDrops(ServerLevel level, BlockPos pos, BlockState plant, ItemStack tool) {
        BlockState fruit = plant.getBlock() instanceof ChorusFlowerBlock
                ? ((ChorusFlowerBlockAccessor) plant.getBlock()).loamnvessel$getPlant().defaultBlockState()
                : gourdFruitState(plant);
        ItemStack cut = plant.is(ModTags.Blocks.ALWAYS_SHEAR) ? new ItemStack(Items.SHEARS)
                : tool.is(Items.SHEARS) && !plant.is(ModTags.Blocks.SHEARABLE) ? ItemStack.EMPTY : tool;
        List<ItemStack> drops;
        DropCapture.start(pos);
        try {
            Block.dropResources(fruit != null ? fruit : plant, level, pos, null, null, cut);
        } finally {
            drops = DropCapture.stop();
        }
        return drops;
    }

    // The substrate becomes what a tilled_soil recipe pairs it with (dirt to farmland); one no
    // recipe names stays as it is and the click passes.
    private InteractionResult till() {
        BlockState substrate = getSubstrate();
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

    /**
     * The random tick's growth step: the time since the last step is growth, so a plant ripens in
     * its set time however the random ticks fall; it also catches growth up before a right-click or
     * a spread reads it. A plant its substrate no longer holds stands still.
     */
    public void growTick(ServerLevel level, RandomSource random) {
        if (plant == null) {
            return;
        }
        int elapsed = (int) Math.min(Integer.MAX_VALUE, level.getGameTime() - grownAt);
        grownAt = level.getGameTime();
        if (growsOn(level, plant, getSubstrate())) {
            grow(level, elapsed);
        }
    }

    /**
     * The random tick's tap step: once per growth cycle, a grown plant with a tap entry and a tap in
     * the tool slot fills an empty cauldron below the pot; with none there its fallback (rate of
     * them) goes into the outputs, what does not fit above the pot.
     */
    public void tapTick(ServerLevel level) {
        TapInfo tap = plant == null ? null : plant.getBlockHolder().getData(ModDataMaps.TAP);
        if (tap == null || !getDecor().is(ModTags.Items.ADDON_TAP) || !isGrown()
                || level.getGameTime() - tappedAt < growthTicks(plant)) {
            return;
        }
        tappedAt = level.getGameTime();
        BlockPos below = getBlockPos().below();
        if (level.getBlockState(below).is(Blocks.CAULDRON)) {
            level.setBlock(below, BuiltInRegistries.BLOCK.get(tap.cauldron()).defaultBlockState(), Block.UPDATE_ALL);
        } else if (tap.fallbackItem() != null) {
            Block.popResource(level, getBlockPos().above(),
                    ItemHandlerHelper.insertItemStacked(outputs, new ItemStack(tap.fallbackItem(), tap.rate()), false));
        }
        sync();
    }

    /** The random tick's first step: a substrate the pot no longer accepts drops out above it. */
    public void ejectInvalidSubstrateIfNeeded(ServerLevel level) {
        ItemStack substrate = addons.getStackInSlot(SUBSTRATE_SLOT);
        if (!substrate.isEmpty() && !isValidSubstrate(substrate)) {
            Block.popResource(level, getBlockPos().above(), substrate);
            setSubstrateStack(ItemStack.EMPTY);
        }
    }

    /** The random tick's last step: the pot gives the light the pot_light data map gives its plant. */
    public void refreshAmbient() {
        ModDataMaps.PotLight entry = plant == null ? null : plant.getBlockHolder().getData(ModDataMaps.POT_LIGHT);
        int light = entry == null ? 0 : entry.light();
        if (level != null && getBlockState().getValue(PotBlock.LIGHT) != light) {
            level.setBlock(getBlockPos(), getBlockState().setValue(PotBlock.LIGHT, light), Block.UPDATE_ALL);
        }
    }

    public boolean hasHopperAddon() {
        return addons.getStackInSlot(HOPPER_SLOT).is(Items.HOPPER);
    }

    /** Each server tick: with a hopper fitted, one output item at a time into the container below. */
    public void hopperTick(ServerLevel level) {
        if (hopperCooldown > 0) {
            hopperCooldown--;
            return;
        }
        Container below = hasHopperAddon() ? HopperBlockEntity.getContainerAt(level, getBlockPos().below()) : null;
        for (int slot = 0; below != null && slot < outputs.getSlots(); slot++) {
            ItemStack one = outputs.extractItem(slot, 1, true);
            if (!one.isEmpty() && HopperBlockEntity.addItem(null, below, one, Direction.UP).isEmpty()) {
                outputs.extractItem(slot, 1, false);
                hopperCooldown = HOPPER_COOLDOWN;
                return;
            }
        }
    }

    // At the morning and noon marks a plant, grown if the config asks it, seeds a young copy into
    // one spot within the spread radius (and a block up or down): an empty pot that takes it, or a
    // free spot where it survives; moss instead of the free spots turns a #moss_spreadable block.
    private void spreadTick(ServerLevel level) {
        if (plant == null || !Config.get(Config.ALLOW_SPREADING, true) || plant.is(ModTags.Blocks.NOT_SPREADABLE)
                || !HolidayClock.crossed(level, Config.morningSpreadTick()) && !HolidayClock.crossed(level, Config.noonSpreadTick())) {
            return;
        }
        growTick(level, level.random);
        if (Config.get(Config.SPREAD_REQUIRES_MATURE, true) && !isGrown()) {
            return;
        }
        BlockState young = plantFor(plant.getBlock().asItem());
        if (young == null) {
            return;
        }
        boolean moss = plant.is(ModTags.Blocks.CATEGORY_MOSS);
        int r = Config.spreadRadius();
        List<BlockPos> open = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos at = getBlockPos().offset(dx, dy, dz);
                    if (level.getBlockEntity(at) instanceof PotBlockEntity pot
                            ? pot.plant == null && growsOn(level, young, pot.getSubstrate())
                            : moss ? level.getBlockState(at).is(ModTags.Blocks.MOSS_SPREADABLE)
                            : level.getBlockState(at).isAir() && young.canSurvive(level, at)) {
                        open.add(at);
                    }
                }
            }
        }
        if (!open.isEmpty()) {
            BlockPos at = open.get(level.random.nextInt(open.size()));
            if (level.getBlockEntity(at) instanceof PotBlockEntity pot) {
                pot.sow(level, young);
            } else {
                level.setBlock(at, young, Block.UPDATE_ALL);
            }
        }
    }

    /** Each server tick: decor and holiday upkeep. */
    public void decorTick(ServerLevel level) {
        PotHolidays.serverTick(this, level);
        spreadTick(level);
    }

    /** What the tool or decor slot holds. */
    public ItemStack getDecor() {
        return addons.getStackInSlot(TOOL_SLOT);
    }

    /** Whether floating candle decor burns: at night, as it floats. */
    public boolean isCandleLit() {
        return isDecorAfloat();
    }

    /** Floating decor rises off the neck at night. */
    public boolean isDecorAfloat() {
        return level != null && getDecor().is(ModTags.Items.ADDON_DECOR_FLOATING) && MoonClock.isNight(level);
    }

    /** String lights glow at night. */
    public boolean areStringLightsLit() {
        return level != null && MoonClock.isNight(level);
    }

    public float getPlushYaw() {
        return plushYaw;
    }

    /** The holiday effects' block events (chime, melt, hearts, fireworks) start their animations on the client. */
    @Override
    public boolean triggerEvent(int id, int param) {
        if (id < PotHolidays.EVENT_CHIME || id > PotHolidays.EVENT_FIREWORKS) {
            return super.triggerEvent(id, param);
        }
        if (level != null && level.isClientSide) {
            decorAnim.onEvent(id, level.getGameTime());
        }
        return true;
    }

    /**
     * A dry run of the pot's growth and harvest on a level, with no pot placed: what an item sows,
     * where it grows, what one harvest yields and how long a cycle takes. It never changes the
     * world.
     */
    public static class Simulator {
        private final ServerLevel level;
        @Nullable
        private BlockState plant;

        public Simulator(ServerLevel level) {
            this.level = level;
        }

        /** The plant an item sows, or null. */
        @Nullable
        public BlockState plantFor(Item item) {
            return PotBlockEntity.plantFor(item);
        }

        public void setPlant(BlockState plant) {
            this.plant = plant;
        }

        /** Stages the substrate for the runs that follow and says whether the plant lives on it. */
        public boolean growsOn(@Nullable BlockState substrate) {
            return PotBlockEntity.growsOn(level, plant, substrate);
        }

        /**
         * One harvest of the ripe plant with {@code tool}, as the pot harvests, at the virtual
         * column's place. The plant's loot rolls on the level's random, seeded with {@code seed}
         * for this harvest, so equal seeds give equal drops; the random then goes on unseeded.
         */
        public List<ItemStack> harvest(ItemStack tool, long seed) {
            RandomSource random = level.getRandom();
            long resume = random.nextLong();
            random.setSeed(seed);
            try {
                return harvestDrops(level, VirtualColumn.ORIGIN, stagedState(plant, 1), tool);
            } finally {
                random.setSeed(resume);
            }
        }

        public List<ItemStack> harvestOnce(long seed) {
            return harvest(ItemStack.EMPTY, seed);
        }

        /** What tapping the plant yields (its tap data map entry), or null. */
        @Nullable
        public TapInfo tapping() {
            return plant.getBlockHolder().getData(ModDataMaps.TAP);
        }

        /** Ticks from sowing to ripe. */
        public int growthTicks() {
            return PotBlockEntity.growthTicks(plant);
        }

        /**
         * The plant staged at {@code fraction} (0 young, 1 ripe) of its growth: its age or stage
         * property set in proportion; a plant with neither as it is.
         */
        public static BlockState stagedState(BlockState plant, float fraction) {
            for (Property<?> property : plant.getProperties()) {
                if (property instanceof IntegerProperty stage
                        && (stage.getName().equals("age") || stage.getName().equals("stage"))) {
                    List<Integer> values = List.copyOf(stage.getPossibleValues());
                    return plant.setValue(stage, values.get((int) (Math.max(0, Math.min(1, fraction)) * (values.size() - 1))));
                }
            }
            return plant;
        }
    }

    /**
     * A tapped plant fills an empty cauldron into {@code cauldron}; without one it gives
     * {@code rate} of {@code fallbackItem}. Decoded from the tap data map (rate 1 by default).
     */
    public record TapInfo(ResourceLocation cauldron, @Nullable Item fallbackItem, int rate) {
        public static final Codec<TapInfo> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                ResourceLocation.CODEC.fieldOf("cauldron").forGetter(TapInfo::cauldron),
                BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("fallback")
                        .forGetter(tap -> Optional.ofNullable(tap.fallbackItem())),
                Codec.intRange(1, 64).optionalFieldOf("rate", 1).forGetter(TapInfo::rate))
                .apply(inst, (cauldron, fallback, rate) -> new TapInfo(cauldron, fallback.orElse(null), rate)));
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

    /** Saves the pot and resends it to clients, e.g. after a snowman melted. */
    public void markDecorChanged() {
        sync();
    }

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
        if (plant != null) {
            BlockState.CODEC.encodeStart(ops, plant).resultOrPartial(LoamAndVessel.LOGGER::warn)
                    .ifPresent(encoded -> tag.put("plant", encoded));
            tag.putInt("growth", growth);
            tag.putLong("grown_at", grownAt);
            tag.putFloat("gourd", gourd);
            tag.putString("gourd_face", gourdFace.getSerializedName());
            tag.putLong("tapped_at", tappedAt);
        }
        CompoundTag holidayTag = new CompoundTag();
        holiday.save(holidayTag);
        tag.put("holiday", holidayTag);
        tag.putFloat("plush_yaw", plushYaw);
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
        plant = tag.contains("plant")
                ? BlockState.CODEC.parse(ops, tag.get("plant")).resultOrPartial(LoamAndVessel.LOGGER::warn).orElse(null)
                : null;
        growth = tag.getInt("growth");
        grownAt = tag.getLong("grown_at");
        gourd = tag.contains("gourd") ? tag.getFloat("gourd") : -1;
        Direction face = Direction.byName(tag.getString("gourd_face"));
        gourdFace = face != null && face.getAxis().isHorizontal() ? face : Direction.NORTH;
        tappedAt = tag.getLong("tapped_at");
        holiday.load(tag.getCompound("holiday"));
        plushYaw = tag.getFloat("plush_yaw");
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
