// The launcher's JEI: does JEI's part for the `jei` action (finds the plugins, registers them, runs them) and prints the result.
package host;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** One JEI: every registration and the runtime record what the plugins hand them; recipes are kept per recipe type. */
final class Jei implements ISubtypeRegistration, IExtraIngredientRegistration, IRecipeCategoryRegistration,
        IRecipeCatalystRegistration, IRecipeRegistration, IJeiRuntime, IRecipeManager, IIngredientManager,
        IJeiHelpers, IGuiHelper {

    private final Function<ItemStack, String> describe;
    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<Item, ISubtypeInterpreter<ItemStack>> subtypes = new LinkedHashMap<>();
    private final List<ItemStack> extras = new ArrayList<>();
    private final List<ItemStack> removed = new ArrayList<>();
    private final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<ResourceLocation, Integer> hidden = new LinkedHashMap<>();

    /** The slot frame JEI draws; the recording GUI has no sprites, so drawing it leaves nothing. */
    private final IDrawable slot = new IDrawable() {
        @Override public int getWidth() { return 18; }
        @Override public int getHeight() { return 18; }
        @Override public void draw(GuiGraphics graphics, int x, int y) {}
    };

    private Jei(Function<ItemStack, String> describe) {
        this.describe = describe;
    }

    /** JEI's start: the {@code @JeiPlugin} classes of the mods, each registration in JEI's order, then the runtime. */
    static Jei start(Collection<URL> modRoots, Function<ItemStack, String> describe) throws Exception {
        Jei jei = new Jei(describe);
        for (URL toml : new java.util.LinkedHashSet<>(modRoots)) {
            for (String name : Resources.annotatedClasses(toml, JeiPlugin.class)) {
                Constructor<?> constructor = Class.forName(name, true, Jei.class.getClassLoader()).getDeclaredConstructor();
                jei.plugins.add((IModPlugin) constructor.newInstance());
            }
        }
        // Only these six phases run. JEI also calls other IModPlugin hooks, such as
        // registerGuiHandlers and registerRecipeTransferHandlers, and none of those is ever
        // invoked here.
        for (IModPlugin plugin : jei.plugins) plugin.registerItemSubtypes(jei);
        for (IModPlugin plugin : jei.plugins) plugin.registerExtraIngredients(jei);
        for (IModPlugin plugin : jei.plugins) plugin.registerCategories(jei);
        for (IModPlugin plugin : jei.plugins) plugin.registerRecipeCatalysts(jei);
        for (IModPlugin plugin : jei.plugins) plugin.registerRecipes(jei);
        for (IModPlugin plugin : jei.plugins) plugin.onRuntimeAvailable(jei);
        return jei;
    }

    // ---- registrations and runtime ----------------------------------------

    @Override
    public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
        subtypes.put(item, interpreter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> void addExtraIngredients(IIngredientType<V> type, Collection<V> ingredients) {
        // Ingredients of any type other than item stacks are silently dropped, where JEI keeps
        // them under their own ingredient type.
        if (type == VanillaTypes.ITEM_STACK) extras.addAll((Collection<ItemStack>) ingredients);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
        // As with extras, removals of any type other than item stacks are ignored here.
        if (type == VanillaTypes.ITEM_STACK) removed.addAll((Collection<ItemStack>) ingredients);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            if (categories.put(category.getRecipeType().getUid(), category) != null) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType().getUid());
            }
        }
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... types) {
        for (RecipeType<?> type : types) catalysts.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).addAll(added);
    }

    /** Hides exactly the recipe objects handed in. */
    @Override
    public <T> void hideRecipes(RecipeType<T> type, Collection<T> hide) {
        List<Object> shown = recipes.getOrDefault(type.getUid(), new ArrayList<>());
        int before = shown.size();
        shown.removeIf(recipe -> hide.stream().anyMatch(h -> h == recipe));
        hidden.merge(type.getUid(), before - shown.size(), Integer::sum);
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public IDrawable getSlotDrawable() { return slot; }
    @Override public IRecipeManager getRecipeManager() { return this; }
    @Override public IIngredientManager getIngredientManager() { return this; }

    // ---- what JEI shows -------------------------------------------------------

    /** The ingredient list (creative tab items, then extras; one entry per item and subtype, removed ones out), then each recipe type. */
    void print() {
        plugins.forEach(p -> System.out.println("jei plugin " + p.getPluginUid()));
        subtypes.keySet().forEach(item -> System.out.println("subtypes: " + BuiltInRegistries.ITEM.getKey(item)));
        Map<String, ItemStack> entries = new LinkedHashMap<>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.getDisplayItems().forEach(s -> entries.putIfAbsent(uid(s), s));
        extras.forEach(s -> entries.putIfAbsent(uid(s), s));
        removed.forEach(s -> System.out.println("hidden ingredient: " + uid(s) + (entries.remove(uid(s)) == null ? " (not listed)" : "")));
        entries.forEach((uid, stack) -> { if (!uid.startsWith("minecraft:")) System.out.println("ingredient " + uid); });
        List<ResourceLocation> types = new ArrayList<>(categories.keySet());
        recipes.keySet().forEach(uid -> { if (!types.contains(uid)) types.add(uid); });
        for (ResourceLocation uid : types) {
            IRecipeCategory<?> category = categories.get(uid);
            List<Object> shown = recipes.getOrDefault(uid, List.of());
            System.out.println("recipes " + uid + (category == null ? "" : " \"" + category.getTitle().getString() + "\"")
                    + ": " + shown.size() + (hidden.containsKey(uid) ? " (" + hidden.get(uid) + " hidden)" : ""));
            for (int i = 0; i < shown.size(); i++) {
                Object recipe = shown.get(i);
                System.out.println("  " + i + ": " + (recipe instanceof RecipeHolder<?> holder
                        ? holder.id() + " -> " + describe.apply(holder.value().getResultItem(Minecraft.getInstance().level.registryAccess()))
                        : category == null ? recipe : describe.apply(layout(category, recipe).get(0).stacks.get(0))));
            }
        }
        catalysts.forEach((uid, items) -> System.out.println("catalysts " + uid + ": "
                + String.join(", ", items.stream().map(describe).toList())));
    }

    /** One recipe as its category shows it: the icon, the slots it lays out, then what it draws. */
    void print(String typeId, int index) {
        ResourceLocation uid = ResourceLocation.parse(typeId);
        IRecipeCategory<?> category = categories.get(uid);
        if (category == null) throw new IllegalArgumentException("no recipe category " + uid);
        List<Object> shown = recipes.getOrDefault(uid, List.of());
        if (index < 0 || index >= shown.size()) throw new IllegalArgumentException(uid + " shows " + shown.size() + " recipes");
        Object recipe = shown.get(index);
        System.out.println("page " + uid + " " + index + ": " + category.getWidth() + "x" + category.getHeight());
        GuiGraphics icon = new GuiGraphics(Minecraft.getInstance());
        category.getIcon().draw(icon, 0, 0);
        icon.drawn().forEach(line -> System.out.println("  icon " + line));
        for (Slot s : layout(category, recipe)) {
            System.out.println("  slot " + s.role.name().toLowerCase() + " at " + s.x + "," + s.y + (s.framed ? " framed" : "") + ": "
                    + String.join(", ", s.stacks.stream().map(describe).toList()));
        }
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        draw(category, recipe, graphics);
        graphics.drawn().forEach(line -> System.out.println("  " + line));
        if (!graphics.pose().clear()) System.out.println("  pose stack left pushed");
    }

    @SuppressWarnings("unchecked")
    private static <T> List<Slot> layout(IRecipeCategory<T> category, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        };
        // Categories get an empty focus group, so they never see a focus, where JEI passes the
        // focuses of the lookup being shown.
        category.setRecipe(builder, (T) recipe, new mezz.jei.api.recipe.IFocusGroup() {});
        return slots;
    }

    @SuppressWarnings("unchecked")
    private static <T> void draw(IRecipeCategory<T> category, Object recipe, GuiGraphics graphics) {
        // The slots view handed to draw is an empty one, so a category that reads its slots while
        // drawing sees none of the stacks that layout recorded.
        category.draw((T) recipe, new mezz.jei.api.gui.ingredient.IRecipeSlotsView() {}, graphics, 0, 0);
    }

    /** JEI's uid of an item stack: the item's id, then the subtype data its interpreter finds, if any. */
    private String uid(ItemStack stack) {
        ISubtypeInterpreter<ItemStack> interpreter = subtypes.get(stack.getItem());
        Object data = interpreter == null ? null : interpreter.getSubtypeData(stack, UidContext.Ingredient);
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + (data == null ? "" : "[" + data + "]");
    }

    /** A slot a category laid out. */
    private static final class Slot implements IRecipeSlotBuilder {
        final RecipeIngredientRole role;
        final int x;
        final int y;
        boolean framed;
        final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
            // Only marks the slot as framed. The background drawable and its offsets are ignored,
            // while JEI draws that background behind the slot.
            framed = true;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }
    }
}
