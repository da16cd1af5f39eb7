/*
 * Builds the JEI pages for the pots: one growth category per GrowthCondition plus a tap category,
 * their catalyst items, pot subtypes and extra list entries, and shaped crafting displays for
 * forming and reshaping pots. Growth and tap pages are derived by Pages.of from
 * ClientGrowthIndex.current(). registerRecipes registers the first set and records it in the
 * static shown* fields. Once the runtime is stored by onRuntimeAvailable, refresh compares index
 * versions and swaps the recorded pages for rebuilt ones. onRuntimeUnavailable clears the runtime
 * and the index listener, which stops further swaps.
 */
package com.elvedex.loamnvessel.compat.jei;

import com.elvedex.loamnvessel.LoamAndVessel;
import com.elvedex.loamnvessel.growth.ClientGrowthIndex;
import com.elvedex.loamnvessel.growth.GrowthCondition;
import com.elvedex.loamnvessel.growth.GrowthEntry;
import com.elvedex.loamnvessel.item.PotMaterial;
import com.elvedex.loamnvessel.registry.ModComponents;
import com.elvedex.loamnvessel.registry.ModItems;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.ModList;

/**
 * JEI plugin: one growth category per harvest condition plus a tap category,
 * their catalysts, and crafting displays for the pots.
 *
 * <p>Growth and tap pages come from the client growth index. When the index
 * publishes a new version, the previously shown pages are hidden and the
 * rebuilt ones are added.
 */
@JeiPlugin
public class LoamAndVesselJeiPlugin implements IModPlugin {

	/**
	 * Filled by the static block with one type per condition, id "growth_" plus the condition's
	 * id, so a lookup by any condition is non-null.
	 */
	private static final Map<GrowthCondition, RecipeType<GrowthPage>> GROWTH_TYPES = new EnumMap<>(GrowthCondition.class);
	/**
	 * Tap pages use GrowthEntry directly as the recipe object; only entries with a non-null tap
	 * are added.
	 */
	private static final RecipeType<GrowthEntry> TAP_TYPE = new RecipeType<>(id("tap"), GrowthEntry.class);

	static {
		for (GrowthCondition condition : GrowthCondition.values()) {
			GROWTH_TYPES.put(condition, new RecipeType<>(id("growth_" + condition.id()), GrowthPage.class));
		}
	}

	/**
	 * The runtime of the live session, null outside one.
	 */
	private static IJeiRuntime runtime;

	/**
	 * The index version of the pages currently shown.
	 */
	private static int shownVersion = -1;
	/**
	 * The exact page objects last added per condition; refreshPages hides these instances before
	 * adding new ones, so it must hold what JEI was given.
	 */
	private static Map<GrowthCondition, List<GrowthPage>> shownGrowth = new EnumMap<>(GrowthCondition.class);
	/**
	 * Tap entries last added, hidden on the next version change.
	 */
	private static List<GrowthEntry> shownTap = List.of();

	/**
	 * Suppliers delay the ModItems lookups until a method runs instead of class initialisation.
	 */
	private static final List<Supplier<Item>> POT_ITEMS = List.of(
			() -> ModItems.PLANTER_POT.get(),
			() -> ModItems.TABLETOP_POT.get(),
			() -> ModItems.PLANTER_POT_SQUARE.get(),
			() -> ModItems.TABLETOP_POT_SQUARE.get());

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("loamnvessel", path);
	}

	@Override
	public ResourceLocation getPluginUid() {
		return id("jei_plugin");
	}

	/**
	 * A pot with no material component, used as the icon for every category.
	 */
	private static ItemStack potDisplay() {
		return new ItemStack(ModItems.PLANTER_POT.get());
	}

	/**
	 * Items of the tap tag in tag order; getTagOrEmpty yields an empty list when the tag is
	 * unbound.
	 */
	private static List<ItemStack> tapItems() {
		List<ItemStack> out = new ArrayList<>();
		for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(ModTags.Items.ADDON_TAP)) {
			out.add(new ItemStack(holder.value()));
		}
		return out;
	}

	/**
	 * NORMAL needs no tool, so it gets an empty stack; KNIFE takes whatever
	 * GrowthCondition.firstKnife returns.
	 */
	private static ItemStack toolDisplay(GrowthCondition condition) {
		return switch (condition) {
			case NORMAL -> ItemStack.EMPTY;
			case SHEARS -> new ItemStack(Items.SHEARS);
			case AXE -> new ItemStack(Items.IRON_AXE);
			case HOE -> new ItemStack(Items.IRON_HOE);
			case PICKAXE -> new ItemStack(Items.IRON_PICKAXE);
			case SHOVEL -> new ItemStack(Items.IRON_SHOVEL);
			case KNIFE -> GrowthCondition.firstKnife();
			case SILK_TOUCH -> silkTouchBook();
		};
	}

	/**
	 * Enchantments are looked up through the level's registries, so with no level loaded a plain
	 * enchanted book is shown instead; with a level, a missing silk touch entry makes
	 * lookupOrThrow/getOrThrow throw.
	 */
	private static ItemStack silkTouchBook() {
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null) {
			return new ItemStack(Items.ENCHANTED_BOOK);
		}
		Holder.Reference<Enchantment> silk = level.registryAccess()
				.lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(Enchantments.SILK_TOUCH);
		return EnchantedBookItem.createForEnchantment(new EnchantmentInstance(silk, 1));
	}

	/**
	 * The tool catalysts of {@code condition}'s page: shears, every knife in
	 * the knife tag, a silk touch book, or every item of the matching vanilla
	 * tool class.
	 */
	private static List<ItemStack> toolCatalysts(GrowthCondition condition) {
		// AXE, HOE, PICKAXE and SHOVEL scan the whole item registry by class, so modded tools
		// count too; for example HOE collects every HoeItem instance.
		List<ItemStack> out = new ArrayList<>();
		switch (condition) {
			case NORMAL -> { }
			case SHEARS -> out.add(new ItemStack(Items.SHEARS));
			case KNIFE -> {
				for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(GrowthCondition.KNIVES)) {
					out.add(new ItemStack(holder.value()));
				}
			}
			case SILK_TOUCH -> out.add(silkTouchBook());
			default -> {
				for (Item item : BuiltInRegistries.ITEM) {
					boolean match = switch (condition) {
						case AXE -> item instanceof AxeItem;
						case HOE -> item instanceof HoeItem;
						case PICKAXE -> item instanceof PickaxeItem;
						case SHOVEL -> item instanceof ShovelItem;
						// shears, knives and silk touch are handled by the explicit cases above
						default -> false;
					};
					if (match) {
						out.add(new ItemStack(item));
					}
				}
			}
		}
		return out;
	}

	@Override
	public void registerItemSubtypes(ISubtypeRegistration registration) {
		// Pots with different materials are distinct entries, keyed by the material's block id.
		ISubtypeInterpreter<ItemStack> byMaterial = new ISubtypeInterpreter<>() {
			@Override
			public Object getSubtypeData(ItemStack stack, UidContext context) {
				// A stack without the component returns null; otherwise the key is the source
				// block's id, so two materials that differ only in block state share one entry.
				PotMaterial material = stack.get(ModComponents.POT_MATERIAL.get());
				return material == null ? null : BuiltInRegistries.BLOCK.getKey(material.sourceState().getBlock());
			}

			@Override
			public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
				Object data = getSubtypeData(stack, context);
				// Null subtype data becomes the empty string for the legacy form.
				return data == null ? "" : data.toString();
			}
		};
		// All four pot items share one interpreter.
		for (Supplier<Item> pot : POT_ITEMS) {
			registration.registerSubtypeInterpreter(pot.get(), byMaterial);
		}
	}

	@Override
	public void registerExtraIngredients(IExtraIngredientRegistration registration) {
		// Every pot item in every material of the pot_material tag becomes a list entry.
		List<ItemStack> pots = new ArrayList<>();
		// A missing tag adds nothing, and tag entries that are not BlockItems are skipped; each
		// material uses its block's default state and gives four stacks, so three block items
		// yield twelve entries.
		BuiltInRegistries.ITEM.getTag(ModTags.Items.POT_MATERIAL).ifPresent(tag -> tag.forEach(holder -> {
			if (holder.value() instanceof BlockItem blockItem) {
				PotMaterial material = new PotMaterial(blockItem.getBlock().defaultBlockState());
				for (Supplier<Item> pot : POT_ITEMS) {
					ItemStack stack = new ItemStack(pot.get());
					stack.set(ModComponents.POT_MATERIAL.get(), material);
					pots.add(stack);
				}
			}
		}));
		registration.addExtraIngredients(VanillaTypes.ITEM_STACK, pots);
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		// Categories are added in enum order, with the tap category last.
		var gui = registration.getJeiHelpers().getGuiHelper();
		List<IRecipeCategory<?>> categories = new ArrayList<>();
		for (GrowthCondition condition : GrowthCondition.values()) {
			categories.add(new GrowthCategory(GROWTH_TYPES.get(condition), condition, gui,
					potDisplay(), toolDisplay(condition)));
		}
		List<ItemStack> taps = tapItems();
		categories.add(new TapCategory(TAP_TYPE, gui, potDisplay(),
				taps.isEmpty() ? new ItemStack(Items.CAULDRON) : taps.get(0)));
		registration.addRecipeCategories(categories.toArray(new IRecipeCategory<?>[0]));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		// Every pot item is a catalyst for every growth page and for the tap page.
		List<ItemStack> pots = List.of(
				new ItemStack(ModItems.PLANTER_POT.get()),
				new ItemStack(ModItems.TABLETOP_POT.get()),
				new ItemStack(ModItems.PLANTER_POT_SQUARE.get()),
				new ItemStack(ModItems.TABLETOP_POT_SQUARE.get()));
		// Every growth type gets all four pots and then its condition's tools; NORMAL gets pots
		// only.
		for (GrowthCondition condition : GrowthCondition.values()) {
			RecipeType<GrowthPage> type = GROWTH_TYPES.get(condition);
			for (ItemStack pot : pots) {
				registration.addRecipeCatalyst(pot, type);
			}
			// The tools of the page's harvest condition are catalysts too.
			for (ItemStack tool : toolCatalysts(condition)) {
				registration.addRecipeCatalyst(tool, type);
			}
		}
		for (ItemStack pot : pots) {
			registration.addRecipeCatalyst(pot, TAP_TYPE);
		}
		// Each item in the tap tag also opens the tap page.
		for (ItemStack tap : tapItems()) {
			registration.addRecipeCatalyst(tap, TAP_TYPE);
		}
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Reset the page bookkeeping: JEI starts with no growth pages registered.
		shownGrowth = new EnumMap<>(GrowthCondition.class);
		shownTap = List.of();
		// With -1, a null index leaves the version unmatched, so the first refresh after the
		// runtime appears builds pages from whatever index exists then.
		shownVersion = -1;
		// Crafting displays are registered even when the index is not yet available.
		registration.addRecipes(RecipeTypes.CRAFTING, potFormingDisplays());

		List<GrowthEntry> index = ClientGrowthIndex.current();
		if (index == null) {
			return;
		}
		Pages pages = Pages.of(index);
		// Unlike refreshPages, empty lists are passed too.
		pages.growth().forEach((condition, list) -> registration.addRecipes(GROWTH_TYPES.get(condition), list));
		registration.addRecipes(TAP_TYPE, pages.tap());
		// Recording the version here makes the refresh in onRuntimeAvailable a no-op if the index
		// has not changed meanwhile, avoiding duplicate pages.
		remember(pages);
	}

	/**
	 * Shaped crafting displays for each pot in each material of the
	 * pot_material tag, followed by the reshape displays.
	 */
	private static List<RecipeHolder<CraftingRecipe>> potFormingDisplays() {
		// Displays are built only to be passed to registration.addRecipes.
		List<RecipeHolder<CraftingRecipe>> out = new ArrayList<>();
		final Ingredient dirt = Ingredient.of(ItemTags.DIRT);
		// Per material, the planter uses five material slots around one dirt slot in a 3x3 grid
		// and the tabletop uses a 3x2 grid with the same counts.
		BuiltInRegistries.ITEM.getTag(ModTags.Items.POT_MATERIAL).ifPresent(tag -> tag.forEach(holder -> {
			if (holder.value() instanceof BlockItem blockItem) {
				PotMaterial material = new PotMaterial(blockItem.getBlock().defaultBlockState());
				ResourceLocation key = BuiltInRegistries.ITEM.getKey(blockItem);
				Map<Character, Ingredient> keys = Map.of(
						'M', Ingredient.of(blockItem),
						'D', dirt);
				ItemStack planter = new ItemStack(ModItems.PLANTER_POT.get());
				planter.set(ModComponents.POT_MATERIAL.get(), material);
				// Ids carry the item's namespace and path, so minecraft:terracotta gives
				// loamnvessel:jei/planter_pot/minecraft/terracotta, unique per material.
				out.add(display("planter_pot/" + key.getNamespace() + "/" + key.getPath(),
						ShapedRecipePattern.of(keys, "M M", "MDM", " M "), planter));
				ItemStack tabletop = new ItemStack(ModItems.TABLETOP_POT.get());
				tabletop.set(ModComponents.POT_MATERIAL.get(), material);
				out.add(display("tabletop_pot/" + key.getNamespace() + "/" + key.getPath(),
						ShapedRecipePattern.of(keys, "MDM", "MMM"), tabletop));
				// Square pot displays only when Polymorph is loaded.
				if (ModList.get().isLoaded("polymorph")) {
					ItemStack squarePlanter = new ItemStack(ModItems.PLANTER_POT_SQUARE.get());
					squarePlanter.set(ModComponents.POT_MATERIAL.get(), material);
					out.add(display("planter_pot_square/" + key.getNamespace() + "/" + key.getPath(),
							ShapedRecipePattern.of(keys, "M M", "MDM", " M "), squarePlanter));
					ItemStack squareTabletop = new ItemStack(ModItems.TABLETOP_POT_SQUARE.get());
					squareTabletop.set(ModComponents.POT_MATERIAL.get(), material);
					out.add(display("tabletop_pot_square/" + key.getNamespace() + "/" + key.getPath(),
							ShapedRecipePattern.of(keys, "MDM", "MMM"), squareTabletop));
				}
			}
		}));
		// Round<->square reshape displays, with the material pinned to clay.
		out.addAll(reshapeDisplays());
		return out;
	}

	/**
	 * Round<->square reshape displays: one single-slot page per direction for
	 * each pot shape, all in clay.
	 */
	private static List<RecipeHolder<CraftingRecipe>> reshapeDisplays() {
		List<RecipeHolder<CraftingRecipe>> out = new ArrayList<>();
		// Each pair is from and to, so every shape gets both directions.
		Item[][] pairs = {
				{ModItems.PLANTER_POT.get(), ModItems.PLANTER_POT_SQUARE.get()},
				{ModItems.PLANTER_POT_SQUARE.get(), ModItems.PLANTER_POT.get()},
				{ModItems.TABLETOP_POT.get(), ModItems.TABLETOP_POT_SQUARE.get()},
				{ModItems.TABLETOP_POT_SQUARE.get(), ModItems.TABLETOP_POT.get()},
		};
		PotMaterial clay = new PotMaterial(net.minecraft.world.level.block.Blocks.CLAY.defaultBlockState());
		for (Item[] pair : pairs) {
			ItemStack from = new ItemStack(pair[0]);
			from.set(ModComponents.POT_MATERIAL.get(), clay);
			ItemStack to = new ItemStack(pair[1]);
			to.set(ModComponents.POT_MATERIAL.get(), clay);
			ResourceLocation fromKey = BuiltInRegistries.ITEM.getKey(pair[0]);
			Map<Character, Ingredient> keys =
					Map.of('P', Ingredient.of(from));
			// The id uses only the source item's path, e.g. reshape/planter_pot; the four source
			// items differ, so the ids do too.
			out.add(display("reshape/" + fromKey.getPath(), ShapedRecipePattern.of(keys, "P"), to));
		}
		return out;
	}

	/**
	 * All displays share the group loamnvessel_pots and the MISC book category.
	 */
	private static RecipeHolder<CraftingRecipe> display(String path, ShapedRecipePattern pattern, ItemStack result) {
		return new RecipeHolder<CraftingRecipe>(
				ResourceLocation.fromNamespaceAndPath("loamnvessel", "jei/" + path),
				new ShapedRecipe("loamnvessel_pots", CraftingBookCategory.MISC, pattern, result));
	}

	@Override
	public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
		// Stored before refresh because refreshPages returns early while runtime is null.
		runtime = jeiRuntime;
		// The pack pot is hidden when Sophisticated Backpacks is not loaded.
		if (!ModList.get().isLoaded("sophisticatedbackpacks")) {
			// Removed only from the ingredient list at runtime; the pot items stay registered.
			jeiRuntime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK,
					List.of(new ItemStack(ModItems.PACK_POT.get())));
		}
		// Index updates refresh the pages on the client thread.
		ClientGrowthIndex.setListener(() -> Minecraft.getInstance().execute(LoamAndVesselJeiPlugin::refresh));
		// Picks up any index change between registerRecipes and now.
		refresh();
	}

	@Override
	public void onRuntimeUnavailable() {
		// With runtime null, a refresh that is already queued stops at the null check.
		runtime = null;
		ClientGrowthIndex.setListener(null);
	}

	/**
	 * Replaces the shown pages with ones rebuilt from the current index, when
	 * the index version has changed.
	 */
	private static void refresh() {
		// Both runtime exceptions and linkage errors are logged, so a failure here does not
		// propagate out of refresh.
		try {
			refreshPages();
		} catch (RuntimeException | LinkageError e) {
			// A failed page refresh is logged rather than thrown.
			LoamAndVessel.LOGGER.error("Could not update Loam & Vessel JEI pages", e);
		}
	}

	private static void refreshPages() {
		// Nothing is done unless the version differs; with shown version 3 and index version 3,
		// the pages stay as they are.
		if (runtime == null || ClientGrowthIndex.version() == shownVersion) {
			return;
		}
		IRecipeManager manager = runtime.getRecipeManager();
		// Old pages are hidden, not removed; empty lists are skipped.
		shownGrowth.forEach((condition, list) -> {
			if (!list.isEmpty()) {
				manager.hideRecipes(GROWTH_TYPES.get(condition), list);
			}
		});
		if (!shownTap.isEmpty()) {
			manager.hideRecipes(TAP_TYPE, shownTap);
		}
		List<GrowthEntry> index = ClientGrowthIndex.current();
		// A null index builds empty pages, so the old ones are hidden and nothing is added, but
		// the new version is still recorded.
		Pages pages = index == null ? Pages.of(List.of()) : Pages.of(index);
		pages.growth().forEach((condition, list) -> {
			if (!list.isEmpty()) {
				manager.addRecipes(GROWTH_TYPES.get(condition), list);
			}
		});
		if (!pages.tap().isEmpty()) {
			manager.addRecipes(TAP_TYPE, pages.tap());
		}
		remember(pages);
	}

	private static void remember(Pages pages) {
		// The new map and list replace the old ones instead of being merged into them.
		shownGrowth = pages.growth();
		shownTap = pages.tap();
		shownVersion = ClientGrowthIndex.version();
	}

	private record Pages(Map<GrowthCondition, List<GrowthPage>> growth, List<GrowthEntry> tap) {

		/**
		 * Every condition gets a list, even an empty one, so the get calls below and the callers'
		 * lookups are non-null. An entry gets one page per yield under that yield's condition,
		 * plus a tap page when tap is non-null. For example, SHEARS and AXE yields plus a tap give
		 * three pages, and two SHEARS yields give two SHEARS pages.
		 */
		static Pages of(List<GrowthEntry> index) {
			Map<GrowthCondition, List<GrowthPage>> growth = new EnumMap<>(GrowthCondition.class);
			for (GrowthCondition condition : GrowthCondition.values()) {
				growth.put(condition, new ArrayList<>());
			}
			List<GrowthEntry> tap = new ArrayList<>();
			for (GrowthEntry entry : index) {
				for (GrowthEntry.ConditionYield yield : entry.yields()) {
					growth.get(yield.condition()).add(new GrowthPage(entry, yield));
				}
				if (entry.tap() != null) {
					tap.add(entry);
				}
			}
			return new Pages(growth, tap);
		}
	}
}
