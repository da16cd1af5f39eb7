// Stand-in for NeoForge's DeferredHolder: a holder for a registry entry that exists once RegisterEvent has run.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    private Holder<R> holder() {
        if (holder == null) {
            Registry<R> registry = Registry.byKey(ResourceKey.createRegistryKey(key.registry()));
            holder = registry == null ? null : registry.getHolder(key).orElse(null);
            if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        return holder().value();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean isBound() {
        try {
            return holder().isBound();
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override public boolean is(ResourceLocation location) { return key.location().equals(location); }
    @Override public boolean is(ResourceKey<R> other) { return key == other; }
    @Override public boolean is(TagKey<R> tag) { return holder().is(tag); }
    @Override public Stream<TagKey<R>> tags() { return holder().tags(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public <A> A getData(DataMapType<R, A> type) { return holder().getData(type); }

    /**
     * Equal only to another DeferredHolder holding the very same key instance. NeoForge's
     * DeferredHolder also counts any reference Holder whose key is that same instance as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> h && h.key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
