package com.elvedex.loamnvessel.block;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.decor.FloatingCandles;
import com.elvedex.loamnvessel.inlay.InlayContent;
import com.elvedex.loamnvessel.item.InlayTint;
import com.elvedex.loamnvessel.item.PotDecorations;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.registry.ModBlockEntities;
import com.elvedex.loamnvessel.registry.ModBlocks;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.tag.ModTags;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The pot block, shared by every pot kind. The silhouette comes from
 * {@link PotGeometry.Shape}; contents, inlays, trim and decorations live
 * in the {@link PotBlockEntity}.
 */
public class PotBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    // The item that matches this block kind, for drops and pick-block.
    private static Item itemFor(Block block) {
        if (block == ModBlocks.TABLETOP_POT.get()) {
            return ModItems.TABLETOP_POT.get();
        }
        if (block == ModBlocks.PLANTER_POT_SQUARE.get()) {
            return ModItems.PLANTER_POT_SQUARE.get();
        }
        if (block == ModBlocks.TABLETOP_POT_SQUARE.get()) {
            return ModItems.TABLETOP_POT_SQUARE.get();
        }
        // Any block not listed above falls back to PLANTER_POT.
        return ModItems.PLANTER_POT.get();
    }

    public static final MapCodec<PotBlock> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(propertiesCodec()).apply(inst, PotBlock::new));

    /**
     * Light level state, 0–15.
     */
    public static final IntegerProperty LIGHT = IntegerProperty.create("light", 0, 15);

    public PotBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(BlockStateProperties.WATERLOGGED, false)
                .setValue(LIGHT, 0));
    }

    /**
     * A bucket may not fill the pot; it is only waterlogged when placed
     * in water.
     */
    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return false;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.WATERLOGGED, LIGHT);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        if (state == null) {
            return null;
        }
        // Only source water matches Fluids.WATER; a pot placed into flowing water is not
        // waterlogged.
        boolean water = context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER;
        return state.setValue(BlockStateProperties.WATERLOGGED, water);
    }

    // A waterlogged pot keeps ticking its fluid like any water block would.
    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    // ---- geometry: derived from the block, never stored ----------------

    /**
     * Blocky kinds use their profile's shape; the round kinds a fixed box
     * of their height.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        PotGeometry.Shape shape = PotGeometry.Shape.forBlock(state.getBlock());
        if (shape.isBlocky()) {
            return shape.blockyProfile().voxelShape();
        }
        return shape == PotGeometry.Shape.TABLETOP ? SHAPE_TABLETOP : SHAPE_TALL;
    }

    /**
     * box() takes 1/16-block pixels. Both shapes are 12 px square and centred, 13.82 px and 7.45
     * px tall.
     */
    private static final VoxelShape SHAPE_TALL =
            box(2.0, 0.0, 2.0, 14.0, 13.82, 14.0);
    private static final VoxelShape SHAPE_TABLETOP =
            box(2.0, 0.0, 2.0, 14.0, 7.45, 14.0);

    // No baked model: the block entity renderer draws every kind.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    // ---- block entity --------------------------------------------------

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PotBlockEntity(pos, state);
    }

    /**
     * Server-side hopper and decor ticks. Growth runs on the vanilla
     * random tick instead, in
     * {@link #randomTick(BlockState, ServerLevel, BlockPos, RandomSource)}.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker is given on the client or for other block entity types, so the lambda runs
        // only for POT on the server.
        if (level.isClientSide() || type != ModBlockEntities.POT.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof PotBlockEntity pot
                    && tickLevel instanceof ServerLevel serverLevel) {
                pot.hopperTick(serverLevel);
                pot.decorTick(serverLevel);
            }
        };
    }

    // ---- the growth tick: vanilla's random ticks -----------------------

    /**
     * Growth and upkeep, run on the vanilla random tick.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockEntity(pos) instanceof PotBlockEntity pot) {
            // Invalid substrate is ejected before growTick, so growth only sees what remains.
            pot.ejectInvalidSubstrateIfNeeded(level);
            pot.growTick(level, random);
            pot.tapTick(level);
            pot.pushMapInlays(level);
            pot.refreshAmbient();
        }
    }

    /**
     * Flames, and now and then smoke, over up to four lit floating candles.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) {
            return;
        }
        if (!pot.isCandleLit()) {
            return;
        }
        // The addon handler keeps decor in slot 2; slot 0 holds the substrate, as getDrops reads
        // it.
        ItemStack decor = pot.getAddonHandler().getStackInSlot(PotBlockEntity.TOOL_SLOT);
        if (!decor.is(ModTags.Items.ADDON_DECOR_FLOATING)) {
            return;
        }
        // At most four candles get particles, however large the stack; the same n is passed to
        // wick.
        int n = Math.min(decor.getCount(), FloatingCandles.MAX);
        float time = level.getGameTime();
        for (int i = 0; i < n; i++) {
            float[] wick = FloatingCandles.wick(pot.getShape(), i, n, time, pot.decorAnim.lift);
            double x = pos.getX() + wick[0];
            double y = pos.getY() + wick[1];
            double z = pos.getZ() + wick[2];
            // Each candle adds smoke on about 30% of calls, and a flame on every call.
            if (random.nextFloat() < 0.3f) {
                level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.0, 0.0);
            }
            level.addParticle(ParticleTypes.SMALL_FLAME, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    // ---- right-click: the plant, the menu, the inlays ------------------

    /** Does the click point land in the plant region (above the shape's neck)? */
    private static boolean hitPlantRegion(PotBlockEntity pot, BlockPos pos, BlockHitResult hit) {
        // localY is the click height above the block base, in blocks, so neckHeight is read in the
        // same units. A click exactly at the neck counts as the base.
        double localY = hit.getLocation().y - pos.getY();
        return localY > pot.getShape().neckHeight();
    }

    private InteractionResult openPotMenu(Level level, BlockPos pos, Player player) {
        if (level.getBlockEntity(pos) instanceof PotBlockEntity pot) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(pot, buf -> buf.writeBlockPos(pos));
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        return InteractionResult.PASS;
    }

    /** Which of the four side faces the click landed on, by its angle
     *  around the block's centre. */
    private static Direction hitCardinal(BlockPos pos, BlockHitResult hit) {
        // The angle runs from +x (east) toward +z (south), so 0° is EAST, 90° SOUTH, 180° WEST and
        // 270° NORTH. Each face owns the 90° sector centred on it. A click at dx 0.1, dz 0.5 gives
        // about 78.7°, which is SOUTH. A click exactly on a boundary goes to the next face
        // clockwise: 45° is SOUTH, 135° WEST, 225° NORTH and 315° EAST.
        double dx = hit.getLocation().x - (pos.getX() + 0.5);
        double dz = hit.getLocation().z - (pos.getZ() + 0.5);
        double angle = Math.toDegrees(Math.atan2(dz, dx));
        // atan2 gives -180 to 180; shifting negatives into 0 to 360 lets the checks below use only
        // upper bounds.
        if (angle < 0) angle += 360;
        if (angle >= 315 || angle < 45) return Direction.EAST;
        if (angle < 135) return Direction.SOUTH;
        if (angle < 225) return Direction.WEST;
        return Direction.NORTH;
    }

    /** Returns PASS when the held item does nothing here. */
    private InteractionResult trySwapInlay(Level level, BlockPos pos, Player player, ItemStack held, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) {
            return InteractionResult.PASS;
        }
        // Trim material swaps go through their own gate, not InlayContent.
        if (held.is(ModTags.Items.TRIM_MATERIAL)) {
            return trySwapTrim(level, pos, player, held, pot);
        }
        Direction face = hitCardinal(pos, hit);
        // Dye tints the sherd already in the recess.
        if (held.getItem() instanceof DyeItem dyeItem) {
            ItemStack current = pot.getInlay(face);
            if (current == null
                    || InlayContent.classify(current) != InlayContent.Kind.SHERD) {
                return InteractionResult.PASS;
            }
            // The client reports SUCCESS only after the same sherd check the server makes.
            if (level.isClientSide) {
                return InteractionResult.SUCCESS;
            }
            var tintType = ModComponents.INLAY_TINT.get();
            var before = current.getOrDefault(tintType, InlayTint.NONE);
            // The mask keeps only the low 24 RGB bits, dropping any alpha byte.
            int dyeRgb = dyeItem.getDyeColor().getTextureDiffuseColor() & 0xFFFFFF;
            var after = before.plus(dyeRgb);
            // The tint goes onto a copy that replaces the inlay through setInlay; the stack held
            // by the pot is not edited in place.
            ItemStack tinted = current.copy();
            tinted.set(tintType, after);
            pot.setInlay(face, tinted);
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        }
        // Inlay insertion. Decide (and classify) first; consume only on accept.
        var verdict = InlayContent.check(held, pot.getShape(), level.registryAccess());
        if (!verdict.accepted()) {
            // A recognized but refused item still takes the click, with a
            // message saying why.
            if (verdict.kind() != null) {
                if (!level.isClientSide) {
                    // Only the reason "painting_no_variant" gets its own message; every other
                    // refusal picks its message by the pot's shape family. The message goes to the
                    // action bar and is sent only from the server.
                    String key = verdict.reason().equals("painting_no_variant")
                            ? "message.loamnvessel.inlay.painting_blank"
                            : pot.getShape().isTabletopFamily()
                                    ? "message.loamnvessel.inlay.painting_tabletop"
                                    : "message.loamnvessel.inlay.painting_tall";
                    player.displayClientMessage(Component.translatable(key), true);
                }
                return InteractionResult.sidedSuccess(level.isClientSide);
            }
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // Insert a single copy of the held item.
        var newInlay = held.copyWithCount(1);
        var old = pot.swapInlay(face, newInlay);
        // Both null and an empty stack mean the face held nothing, so nothing is given back.
        if (old != null && !old.isEmpty()) {
            // Removed inlays come back without their tint.
            old.remove(ModComponents.INLAY_TINT.get());
            if (!player.getInventory().add(old)) {
                // When the inventory is full, the old inlay drops at the block centre, 0.7 above
                // the base.
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, old);
            }
        }
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        // Push map data now rather than on the next random tick.
        if (verdict.kind() == InlayContent.Kind.MAP
                && level instanceof ServerLevel serverLevel) {
            pot.pushMapInlays(serverLevel);
        }
        return InteractionResult.SUCCESS;
    }

    // ---- trim swapping -------------------------------------------------

    /**
     * Stand-in trim block for trim materials with no block of their own;
     * such trims are tinted with the material's colour instead.
     */
    public static final Block TINTED_TRIM_BASE = Blocks.IRON_BLOCK;

    /**
     * The trim block for a held material: a textured block if there is
     * one, else the tinted base for a known trim material, else
     * {@code null}.
     */
    public static BlockState trimBlockFor(ItemStack held, Level level) {
        // A textured block is preferred. The tinted base is used only when no block exists but the
        // item is a trim material ingredient.
        BlockState block = texturedTrimBlock(held.getItem(), level);
        if (block != null) {
            return block;
        }
        if (trimMaterialColor(held.getItem(), level) != null) {
            return TINTED_TRIM_BASE.defaultBlockState();
        }
        return null;
    }

    /**
     * The block a material's trim shows: its storage block, or else the
     * block mostly crafted from it; {@code null} if neither exists.
     */
    public static BlockState texturedTrimBlock(Item item, Level level) {
        BlockState storage = storageTrimBlock(item, level);
        return storage != null ? storage : craftedMostlyFrom(item, level);
    }

    // Cached results of craftedMostlyFrom, per item.
    private static final Map<Item, Optional<BlockState>> CRAFTED_FROM = new ConcurrentHashMap<>();

    /**
     * The block whose crafting recipe (four or more ingredients) is over
     * half made of the given item, preferring the highest share, then the
     * smaller recipe; {@code null} if none.
     */
    public static BlockState craftedMostlyFrom(Item item, Level level) {
        // computeIfAbsent runs the recipe scan once per item and reuses that answer on every later
        // call, whichever level is passed. A miss is stored as an empty Optional because
        // ConcurrentHashMap rejects null values, and that also keeps a failed lookup from scanning
        // again.
        return CRAFTED_FROM.computeIfAbsent(item, it -> {
            ItemStack probe = new ItemStack(it);
            BlockState best = null;
            float bestShare = 0f;
            int bestSize = Integer.MAX_VALUE;
            for (var holder : level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
                var recipe = holder.value();
                ItemStack result = recipe.getResultItem(level.registryAccess());
                // Only recipes whose result is a BlockItem can give a trim block; the result count
                // plays no part.
                if (!(result.getItem() instanceof BlockItem blockItem)) {
                    continue;
                }
                int filled = 0;
                int ours = 0;
                for (Ingredient ingredient : recipe.getIngredients()) {
                    // Empty grid slots are not counted toward the recipe size.
                    if (ingredient.isEmpty()) {
                        continue;
                    }
                    filled++;
                    if (ingredient.test(probe)) {
                        ours++;
                    }
                }
                // Recipes with fewer than four non-empty ingredients never qualify, so a 2x2 grid
                // with all four slots filled is the smallest that counts.
                if (filled < 4) {
                    continue;
                }
                // Examples: nine of nine matching gives 1.0, five of eight gives 0.625, and four
                // of eight gives exactly 0.5, which the next check skips. Two recipes at 1.0 with
                // four and nine slots resolve to the four-slot one.
                float share = (float) ours / filled;
                // Over half the ingredients must be the item; equal shares
                // go to the smaller recipe.
                if (share <= 0.5f) {
                    continue;
                }
                // The comparison is strict, so when share and size are both equal the first recipe
                // the manager yields keeps the spot.
                if (share > bestShare || (share == bestShare && filled < bestSize)) {
                    best = blockItem.getBlock().defaultBlockState();
                    bestShare = share;
                    bestSize = filled;
                }
            }
            return Optional.ofNullable(best);
        }).orElse(null);
    }

    /**
     * The block in {@code c:storage_blocks/<material>} for an item tagged
     * {@code c:ingots/<material>} or {@code c:gems/<material>}, or
     * {@code null}.
     */
    public static BlockState storageTrimBlock(Item item, Level level) {
        var itemRegistry = level.registryAccess().registryOrThrow(Registries.ITEM);
        // The item's tags are walked in the order the holder reports them, and the first material
        // with a block-bearing storage tag wins. For example, c:ingots/copper leads to the item
        // tag c:storage_blocks/copper.
        for (var itemTag : item.builtInRegistryHolder().tags().toList()) {
            if (!itemTag.location().getNamespace().equals("c")) {
                continue;
            }
            String path = itemTag.location().getPath();
            String material;
            if (path.startsWith("ingots/")) {
                material = path.substring("ingots/".length());
            } else if (path.startsWith("gems/")) {
                material = path.substring("gems/".length());
            } else {
                continue;
            }
            // The storage tag is an item tag, so the block is reached through its BlockItem;
            // non-block entries in the tag are skipped.
            var storageBlockTag = TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("c", "storage_blocks/" + material));
            // getTagOrEmpty yields nothing for an unknown tag, so a material without storage
            // blocks just moves on to the next tag.
            for (var holder : itemRegistry.getTagOrEmpty(storageBlockTag)) {
                if (holder.value() instanceof BlockItem blockItem) {
                    return blockItem.getBlock().defaultBlockState();
                }
            }
        }
        return null;
    }

    /**
     * The description colour of the trim material whose ingredient is
     * {@code item}: white when it declares none, {@code null} when no trim
     * material uses the item.
     */
    public static Integer trimMaterialColor(Item item, Level level) {
        // A level with no trim material registry gives null, the same as an item no material uses.
        var materials = level.registryAccess().registry(Registries.TRIM_MATERIAL);
        if (materials.isEmpty()) {
            return null;
        }
        // The first material whose ingredient is this item decides. The colour comes from its
        // description style, and is white when that style has none.
        for (var material : materials.get()) {
            if (material.ingredient().value() != item) {
                continue;
            }
            var color = material.description().getStyle().getColor();
            return color != null ? color.getValue() : 0xFFFFFF;
        }
        return null;
    }

    /**
     * The trim's tint: white for textured trims and unknown items, else the
     * trim material's colour. Cached per item.
     */
    public static int trimTint(Item ingredient, Level level) {
        // A null item or level gives white without touching the cache.
        if (ingredient == null || level == null) {
            return 0xFFFFFF;
        }
        // Cached per item for all later calls, whatever level is passed. The textured check comes
        // first, so an item with both a block and a trim material stays untinted.
        return TRIM_TINTS.computeIfAbsent(ingredient, item -> {
            if (texturedTrimBlock(item, level) != null) {
                return 0xFFFFFF;
            }
            Integer color = trimMaterialColor(item, level);
            return color != null ? color : 0xFFFFFF;
        });
    }

    private static final Map<Item, Integer> TRIM_TINTS = new ConcurrentHashMap<>();

    /**
     * Once a trim block is found the client reports SUCCESS, so both sides must agree on
     * trimBlockFor. The swap and the item handling run only on the server.
     */
    private InteractionResult trySwapTrim(Level level, BlockPos pos, Player player, ItemStack held, PotBlockEntity pot) {
        BlockState newTrim = trimBlockFor(held, level);
        if (newTrim == null) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        ItemStack oldStack = pot.swapTrim(newTrim, held.getItem());
        // Give back the old trim, or drop it when the inventory is full.
        if (!oldStack.isEmpty() && !player.getInventory().add(oldStack)) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, oldStack);
        }
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    // ---- interaction ---------------------------------------------------

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) {
            return InteractionResult.PASS;
        }
        if (!hitPlantRegion(pot, pos, hit)) {
            // Below the neck opens the pot's menu.
            return openPotMenu(level, pos, player);
        }
        // No item is held, so the plant gets an empty stack and the main hand.
        return pot.onRightClicked(player, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // A named name tag sets the pot's label.
        Component tagName = stack.is(Items.NAME_TAG)
                ? stack.get(DataComponents.CUSTOM_NAME) : null;
        if (tagName != null) {
            if (!level.isClientSide) {
                pot.setLabel(tagName);
                // consume(1, player) leaves the stack untouched for a player with infinite
                // materials.
                stack.consume(1, player);
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.5f, 1.2f);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Bone meal on the base still goes to the plant.
        if (!hitPlantRegion(pot, pos, hit)) {
            if (stack.is(Items.BONE_MEAL)) {
                return pot.onRightClicked(player, stack, hand, hit).consumesAction()
                        ? ItemInteractionResult.sidedSuccess(level.isClientSide())
                        : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // Trim or inlay swap, or dye on a sherd; falls through to the
            // menu when the item is nothing we accept.
            InteractionResult swapped = trySwapInlay(level, pos, player, stack, hit);
            // PASS means trySwapInlay did not recognise the item; any other result ends the click
            // here.
            if (swapped != InteractionResult.PASS) {
                return swapped.consumesAction()
                        ? ItemInteractionResult.sidedSuccess(level.isClientSide())
                        : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            return openPotMenu(level, pos, player).consumesAction()
                    ? ItemInteractionResult.sidedSuccess(level.isClientSide())
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Above the neck the plant handles the click.
        return pot.onRightClicked(player, stack, hand, hit).consumesAction()
                ? ItemInteractionResult.sidedSuccess(level.isClientSide())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof PotBlockEntity pot)) {
            return;
        }
        if (placer != null) {
            // The front faces the placer.
            pot.setFrontDirection(placer.getDirection().getOpposite());
        }
        PotMaterial material = stack.get(ModComponents.POT_MATERIAL.get());
        // A stack without a POT_MATERIAL component still gets PotMaterial.DEFAULT, so every server
        // placement sets a material.
        pot.setMaterial(material != null ? material : PotMaterial.DEFAULT);
        // Restore what the item carried.
        PotDecorations decorations = stack.get(ModComponents.POT_DECORATIONS.get());
        if (decorations != null) {
            pot.setDecorations(decorations);
        }
        ItemStack savedSubstrate = stack.get(ModComponents.POT_SUBSTRATE.get());
        if (savedSubstrate != null) {
            // The substrate is copied so the block entity does not share the item component's
            // stack.
            pot.setSubstrateStack(savedSubstrate.copy());
        }
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            pot.setLabel(name);
        }
    }

    // ---- breaking: the pot keeps what it held --------------------------

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = new ArrayList<>();
        // BLOCK_ENTITY is optional; without it the drop is a bare pot item with no components and
        // no contents.
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        ItemStack pot = new ItemStack(itemFor(state.getBlock()));
        if (be instanceof PotBlockEntity potBe) {
            // Carry material, decorations, substrate and label onto the item.
            PotMaterial material = potBe.getMaterial();
            if (material != null) {
                pot.set(ModComponents.POT_MATERIAL.get(), material);
            }
            PotDecorations decorations = potBe.toDecorations();
            if (!decorations.isEmpty()) {
                pot.set(ModComponents.POT_DECORATIONS.get(), decorations);
            }
            ItemStack substrateStack = potBe.getAddonHandler().getStackInSlot(PotBlockEntity.SUBSTRATE_SLOT);
            // The substrate is written even when slot 0 is empty, unlike the material, decorations
            // and label.
            pot.set(ModComponents.POT_SUBSTRATE.get(), substrateStack.copy());
            if (potBe.getLabel() != null) {
                pot.set(DataComponents.CUSTOM_NAME, potBe.getLabel());
            }
            drops.addAll(potBe.collectAllContents(ItemStack.EMPTY, true));
        }
        drops.add(pot);
        return drops;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // A missing pot block entity gives a signal of 0.
        return level.getBlockEntity(pos) instanceof PotBlockEntity pot
                ? pot.comparatorSignal() : 0;
    }

    /**
     * Breaking in creative: the pot's contents are popped out here.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide && player.isCreative()
                && level.getBlockEntity(pos) instanceof PotBlockEntity pot) {
            // Creative breaking yields no loot drops, so the contents are popped here, on the
            // server only.
            pot.collectAllContents(ItemStack.EMPTY, false).forEach(drop -> popResource(level, pos, drop));
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block carries the material, decorations and label, but no substrate and no
        // contents, unlike getDrops.
        ItemStack pot = new ItemStack(itemFor(state.getBlock()));
        if (level.getBlockEntity(pos) instanceof PotBlockEntity potBe) {
            if (potBe.getMaterial() != null) {
                pot.set(ModComponents.POT_MATERIAL.get(), potBe.getMaterial());
            }
            PotDecorations decorations = potBe.toDecorations();
            if (!decorations.isEmpty()) {
                pot.set(ModComponents.POT_DECORATIONS.get(), decorations);
            }
            if (potBe.getLabel() != null) pot.set(DataComponents.CUSTOM_NAME, potBe.getLabel());
        }
        return pot;
    }
}
