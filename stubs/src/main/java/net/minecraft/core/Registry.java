// Stand-in for Minecraft's Registry (with MappedRegistry's storage): ids, numeric ids, holders, tags and NeoForge data maps.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class Registry<T> implements IdMap<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusive = new IdentityHashMap<>();
    private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A registry whose lookups of unknown ids give the entry at {@code defaultKey} (a DefaultedRegistry). */
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
        ALL.put(key, this);
    }

    /** Host: the registry created under {@code key} in this session, or null. */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) ALL.get(key);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    // ---- registration

    public static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        return register(registry, ResourceKey.create(registry.key, name), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.doRegister(key, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation name, T value) {
        return registry.doRegister(ResourceKey.create(registry.key, name), value);
    }

    /** A holder for a value not registered yet (blocks and items make theirs when constructed). */
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return intrusive.computeIfAbsent(value, v -> new Holder.Reference<>(null, v));
    }

    /**
     * There is no freezing here, so registration is accepted at any time; the game's registry
     * throws once frozen. A value with no intrusive holder also just gets a fresh holder here,
     * where a game registry that uses intrusive holders fails for such a value.
     */
    private synchronized Holder.Reference<T> doRegister(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location()))
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        if (byValue.containsKey(value))
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = intrusive.remove(value);
        if (ref == null) ref = new Holder.Reference<>(null, value);
        ref.bind(key, value);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        toId.put(value, byId.size());
        byId.add(ref);
        return ref;
    }

    // ---- lookups

    @Nullable
    public T get(@Nullable ResourceLocation name) {
        Holder.Reference<T> ref = name == null ? null : byLocation.get(name);
        if (ref == null && defaultKey != null) ref = byLocation.get(defaultKey);
        return ref == null ? null : ref.value();
    }

    @Nullable
    public T get(@Nullable ResourceKey<T> key) {
        return get(key == null ? null : key.location());
    }

    public Optional<T> getOptional(@Nullable ResourceLocation name) {
        return Optional.ofNullable(name == null ? null : byLocation.get(name)).map(Holder.Reference::value);
    }

    /** The id of a value; for a defaulted registry an unknown value gives the default id. */
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultKey;
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public boolean containsKey(ResourceLocation name) {
        return byLocation.containsKey(name);
    }

    public Set<ResourceLocation> keySet() {
        return java.util.Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public int getId(@Nullable T value) {
        // An unknown value always gives -1 here, even with a default key. The game's defaulted
        // registry returns the default entry's id instead.
        return toId.getOrDefault(value, DEFAULT);
    }

    @Override
    @Nullable
    public T byId(int id) {
        // An id outside 0..size-1 gives null here, even with a default key. The game's defaulted
        // registry returns its default value instead.
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    @Override
    public int size() {
        return byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().map(Holder.Reference::value).iterator();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byLocation.get(key.location()));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation name) {
        return Optional.ofNullable(byLocation.get(name));
    }

    // ---- tags

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    /** The tag's members, or empty when no tag file named it. */
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(HolderSet.Named::new);
    }

    /** Host: replaces every tag of this registry (values must be registered here). */
    public synchronized void bindTags(Map<TagKey<T>, ? extends Collection<? extends T>> newTags) {
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        Map<Holder.Reference<T>, Set<TagKey<T>>> perHolder = new IdentityHashMap<>();
        newTags.forEach((tag, values) -> {
            List<Holder<T>> holders = new ArrayList<>();
            for (T value : values) {
                Holder.Reference<T> ref = byValue.get(value);
                if (ref == null) throw new IllegalStateException("Tag " + tag + " names unregistered value " + value);
                if (!holders.contains(ref)) holders.add(ref);
                perHolder.computeIfAbsent(ref, r -> new HashSet<>()).add(tag);
            }
            bound.put(tag, List.copyOf(holders));
        });
        tags = bound;
        for (Holder.Reference<T> ref : byId) ref.bindTags(Set.copyOf(perHolder.getOrDefault(ref, Set.of())));
    }

    // ---- NeoForge data maps

    /** Host: replaces the values of one data map type (entries for keys not registered here are ignored). */
    public synchronized <A> void bindDataMap(DataMapType<T, A> type, Map<ResourceKey<T>, A> values) {
        for (Holder.Reference<T> ref : byId) ref.data().remove(type);
        values.forEach((k, v) -> getHolder(k).ifPresent(ref -> ref.data().put(type, v)));
    }

    // ---- codecs and lookup

    /** Writes the id; an id not in this registry fails to decode. */
    public Codec<T> byNameCodec() {
        return holderByNameCodec().flatXmap(h -> DataResult.success(h.value()), value -> {
            Holder.Reference<T> ref = byValue.get(value);
            return ref != null ? DataResult.success(ref) : DataResult.error(() -> "Unknown registry element in " + key.location() + ": " + value);
        });
    }

    public Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                name -> this.getHolder(name).<DataResult<Holder<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + name)),
                holder -> holder.unwrapKey().map(k -> DataResult.success(k.location()))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + key.location() + ": " + holder)));
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return self.key; }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
        };
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
