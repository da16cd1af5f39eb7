// The launcher's mod loading: NeoForge's part of starting the mods (DESIGN.md, "The start", steps 1 and 2).
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/** Finds the mods, constructs them, fires the mod-bus events, loads config and data. */
final class ModLoading {

    /** The registries whose mod entries {@code load} prints, in NeoForge's registration order. */
    static final List<Registry<?>> REGISTRIES = List.of(
            BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.DATA_COMPONENT_TYPE,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.RECIPE_TYPE,
            BuiltInRegistries.RECIPE_SERIALIZER, BuiltInRegistries.CREATIVE_MODE_TAB);

    final Map<String, ModContainer> containers = new LinkedHashMap<>();
    final Map<String, URL> tomls = new LinkedHashMap<>();
    final List<DataMapType<?, ?>> dataMapTypes = new ArrayList<>();
    /** The recipes {@code loadData} read, for the server. */
    final RecipeManager recipes = new RecipeManager();

    /** Step 1: finds the mods (their neoforge.mods.toml), sets the mod list, constructs each @Mod class. */
    void construct(Collection<String> standInMods) throws Exception {
        ClassLoader loader = ModLoading.class.getClassLoader();
        Enumeration<URL> found = loader.getResources("META-INF/neoforge.mods.toml");
        while (found.hasMoreElements()) {
            URL url = found.nextElement();
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            List<Config> mods = toml.get("mods");
            for (Config mod : mods) tomls.putIfAbsent(mod.get("modId"), url);
        }
        Set<String> present = new LinkedHashSet<>(tomls.keySet());
        present.addAll(standInMods);
        ModList.setMods(present);
        FMLEnvironment.dist = Dist.CLIENT;

        Map<URL, List<Class<?>>> modClasses = new HashMap<>();
        for (Map.Entry<String, URL> mod : tomls.entrySet()) {
            containers.put(mod.getKey(), new ModContainer(mod.getKey(), BusBuilder.builder().build()));
        }
        // Common entry points first, then the client's, as NeoForge constructs them.
        for (boolean client : new boolean[] {false, true}) {
            for (Map.Entry<String, URL> mod : tomls.entrySet()) {
                ModContainer container = containers.get(mod.getKey());
                for (Class<?> type : modClasses.computeIfAbsent(mod.getValue(), this::annotatedClasses)) {
                    Mod annotation = type.getAnnotation(Mod.class);
                    if (annotation == null || !annotation.value().equals(mod.getKey())) continue;
                    List<Dist> dists = List.of(annotation.dist());
                    boolean clientOnly = !dists.contains(Dist.DEDICATED_SERVER);
                    if (clientOnly == client && dists.contains(FMLEnvironment.dist)) {
                        newMod(type, container);
                    }
                }
            }
        }
        for (Map.Entry<String, URL> mod : tomls.entrySet()) {
            for (Class<?> type : modClasses.get(mod.getValue())) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(mod.getKey())
                        && List.of(subscriber.value()).contains(FMLEnvironment.dist)) {
                    subscribe(type, containers.get(mod.getKey()).getEventBus());
                }
            }
        }
    }

    /** The classes beside a mods.toml that carry @Mod or @EventBusSubscriber; others stay unloaded. */
    private List<Class<?>> annotatedClasses(URL toml) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : Resources.annotatedClasses(toml, Mod.class, EventBusSubscriber.class)) {
            try {
                classes.add(Class.forName(name, false, ModLoading.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not built: a class out of the build set cannot be an entry point.
            }
        }
        return classes;
    }

    private static void newMod(Class<?> type, ModContainer container) throws Exception {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] params = constructor.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                if (params[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (params[i] == ModContainer.class) args[i] = container;
                else if (params[i] == Dist.class) args[i] = FMLEnvironment.dist;
                else throw new IllegalStateException("Unsupported @Mod constructor parameter " + params[i]);
            }
            constructor.setAccessible(true);
            try {
                constructor.newInstance(args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof Exception cause) throw cause;
                throw e;
            }
            return;
        }
    }

    /** Each static @SubscribeEvent method goes to the bus its event belongs to. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> event = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(event, e -> {
                try {
                    method.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }

    /** Posts one mod-bus event on every mod's bus. */
    void post(Event event) {
        for (ModContainer container : containers.values()) container.getEventBus().post(event);
    }

    /** Step 2: registration, data map types, payload handlers, common setup. */
    void register() {
        // The stand-in outside mods' own content, when present.
        if (ModList.get().isLoaded("exposure")) io.github.mortuusars.exposure.world.item.PhotographItem.register();
        if (ModList.get().isLoaded("sophisticatedbackpacks")) net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks.register();
        if (ModList.get().isLoaded("hexerei")) net.joefoxe.hexerei.Hexerei.register();
        if (ModList.get().isLoaded("spinning")) {
            com.elvedex.spinning.cloth.ChatelaineData.register();
            com.elvedex.spinning.cloth.ClothData.register();
        }
        // McFearborist: only its nether star block is looked up (by id), so it has no class here.
        if (ModList.get().isLoaded("mcfearborist")) {
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("mcfearborist", "nether_star_block"),
                    new net.minecraft.world.level.block.Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()));
        }
        for (Registry<?> registry : REGISTRIES) post(new RegisterEvent(registry));
        RegisterDataMapTypesEvent dataMaps = new RegisterDataMapTypesEvent();
        post(dataMaps);
        dataMapTypes.addAll(dataMaps.getTypes());
        post(new net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent());
        post(new net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent());
    }

    /**
     * The client's part of loading, in NeoForge's order: the client starts, item extensions and menu screens are
     * registered, the models are baked (mods may change the result), block entity renderers are registered and built,
     * then the client setup.
     */
    void registerClient() {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.start();
        post(new net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent());
        post(new net.neoforged.neoforge.client.event.RegisterMenuScreensEvent());
        var models = minecraft.getModelManager().bake();
        if (ModList.get().isLoaded("hexerei")) net.joefoxe.hexerei.Hexerei.registerModels(models);
        post(new net.neoforged.neoforge.client.event.ModelEvent.ModifyBakingResult(models));
        post(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers());
        if (ModList.get().isLoaded("sophisticatedbackpacks")) net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks.registerClient();
        minecraft.getBlockEntityRenderDispatcher().buildRenderers();
        post(new net.neoforged.fml.event.lifecycle.FMLClientSetupEvent());
    }

    /** Loads (or writes) each registered config file; {@code overrides} are written into the file first. */
    void loadConfigs(Path runDir, Map<String, String> overrides) throws IOException {
        Path configDir = runDir.resolve("config");
        java.nio.file.Files.createDirectories(configDir);
        for (ModContainer container : containers.values()) {
            for (ModConfig config : container.getConfigs()) {
                if (!overrides.isEmpty()) {
                    ConfigFiles.write(configDir.resolve(config.getFileName()), config.getSpec(), overrides);
                }
                config.load(configDir);
            }
        }
    }

    /** Tags, recipes, data maps and the language file from the mods' (and the host's) resources. */
    void loadData() {
        Map<String, Map<ResourceLocation, List<String>>> tagFiles = new HashMap<>();
        Map<String, List<JsonElement>> dataMapFiles = new HashMap<>();
        Map<ResourceLocation, JsonObject> recipeFiles = new LinkedHashMap<>();
        Resources.forEach("data/", (path, text) -> {
            String[] parts = path.split("/", 5);
            if (parts.length == 5 && parts[2].equals("tags") && path.endsWith(".json")) {
                // data/<ns>/tags/<registry>/<path>.json
                String rest = parts[4];
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], rest.substring(0, rest.length() - 5));
                List<String> values = tagFiles.computeIfAbsent(parts[3], k -> new HashMap<>())
                        .computeIfAbsent(id, k -> new ArrayList<>());
                var json = JsonParser.parseString(text).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            } else if (parts.length == 5 && parts[2].equals("data_maps") && path.endsWith(".json")) {
                String rest = parts[4];
                dataMapFiles.computeIfAbsent(parts[3] + "/" + parts[1] + ":" + rest.substring(0, rest.length() - 5),
                        k -> new ArrayList<>()).add(JsonParser.parseString(text));
            } else if (parts.length >= 4 && parts[2].equals("recipe") && path.endsWith(".json")) {
                // data/<ns>/recipe/<path>.json
                String rest = path.substring(parts[0].length() + parts[1].length() + 9, path.length() - 5);
                recipeFiles.put(ResourceLocation.fromNamespaceAndPath(parts[1], rest), JsonParser.parseString(text).getAsJsonObject());
            }
        });
        bindTags(BuiltInRegistries.BLOCK, tagFiles.getOrDefault("block", Map.of()));
        bindTags(BuiltInRegistries.ITEM, tagFiles.getOrDefault("item", Map.of()));
        for (DataMapType<?, ?> type : dataMapTypes) bindDataMap(type, dataMapFiles);
        loadRecipes(recipeFiles);

        Map<String, String> language = new HashMap<>();
        Resources.forEach("assets/", (path, text) -> {
            if (path.endsWith("/lang/en_us.json")) {
                JsonParser.parseString(text).getAsJsonObject().entrySet()
                        .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            }
        });
        Component.setLanguage(language);
    }

    /** Each file decoded by the serializer its "type" names; as in the game, a broken file is reported and skipped. */
    private void loadRecipes(Map<ResourceLocation, JsonObject> files) {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        var ops = RegistryAccess.BUILTIN.createSerializationContext(JsonOps.INSTANCE);
        files.forEach((id, json) -> {
            try {
                if (!conditionsMet(json)) return;
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("unknown recipe type " + json.get("type"));
                loaded.add(new RecipeHolder<>(id, serializer.codec().codec().parse(ops, json).getOrThrow()));
            } catch (RuntimeException e) {
                System.out.println("error: recipe " + id + ": " + e.getMessage());
            }
        });
        recipes.replaceRecipes(loaded);
    }

    /** NeoForge's "neoforge:conditions" on a data file: all must hold. Only neoforge:mod_loaded is known here. */
    private static boolean conditionsMet(JsonObject json) {
        if (!json.has("neoforge:conditions")) return true;
        for (JsonElement element : json.getAsJsonArray("neoforge:conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("type").getAsString();
            if (!type.equals("neoforge:mod_loaded")) throw new IllegalArgumentException("unsupported condition " + type);
            if (!ModList.get().isLoaded(condition.get("modid").getAsString())) return false;
        }
        return true;
    }

    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<String>> files) {
        Map<TagKey<T>, List<T>> tags = new HashMap<>();
        for (ResourceLocation id : files.keySet()) {
            tags.put(TagKey.create(registry.key(), id), resolve(registry, files, id, new LinkedHashSet<>()));
        }
        registry.bindTags(tags);
    }

    /** A tag's members, nested tags expanded; ids the stand-in host lacks are left out. */
    private static <T> List<T> resolve(Registry<T> registry, Map<ResourceLocation, List<String>> files,
                                       ResourceLocation id, Set<ResourceLocation> seen) {
        List<T> members = new ArrayList<>();
        if (!seen.add(id)) return members;
        for (String entry : files.getOrDefault(id, List.of())) {
            if (entry.startsWith("#")) {
                members.addAll(resolve(registry, files, ResourceLocation.parse(entry.substring(1)), seen));
            } else {
                registry.getOptional(ResourceLocation.parse(entry)).ifPresent(members::add);
            }
        }
        return members;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bindDataMap(DataMapType type, Map<String, List<JsonElement>> files) {
        Registry registry = Registry.byKey(type.registryKey());
        String folder = type.registryKey().location().getPath();
        Map<ResourceKey, Object> values = new HashMap<>();
        for (JsonElement file : files.getOrDefault(folder + "/" + type.id(), List.of())) {
            var entries = file.getAsJsonObject().getAsJsonObject("values");
            for (var entry : entries.entrySet()) {
                ResourceLocation id = ResourceLocation.parse(entry.getKey());
                if (!registry.containsKey(id)) continue;
                Object value = type.codec().parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow();
                values.put(ResourceKey.create(type.registryKey(), id), value);
            }
        }
        registry.bindDataMap(type, values);
    }

    /** The config values in force, as {@code section.name = value} lines. */
    List<String> configLines() {
        List<String> lines = new ArrayList<>();
        for (ModContainer container : containers.values()) {
            for (ModConfig config : container.getConfigs()) {
                for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                    lines.add(String.join(".", value.getPath()) + " = " + value.get());
                }
            }
        }
        return lines;
    }
}
