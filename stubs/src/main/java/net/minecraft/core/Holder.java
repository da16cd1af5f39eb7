// Stand-in for Minecraft's Holder: a value, bound to its registry key, tags and data map values when registered.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceLocation location);

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    Stream<TagKey<T>> tags();

    Optional<ResourceKey<T>> unwrapKey();

    /** NeoForge: this value's entry in a data map, or null. */
    @Nullable
    default <A> A getData(DataMapType<T, A> type) {
        return null;
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** An unregistered value. */
    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceLocation location) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> tags() { return Stream.of(); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A registry entry; tags and data map values are bound by the registry. */
    final class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();
        private final Map<DataMapType<T, ?>, Object> data = new HashMap<>();

        Reference(@Nullable ResourceKey<T> key, @Nullable T value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Rebinding simply overwrites the key and value here. The game's Reference throws when
         * asked to change a key that is already bound.
         */
        void bind(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        void bindTags(Set<TagKey<T>> tags) {
            this.tags = tags;
        }

        Map<DataMapType<T, ?>, Object> data() {
            return data;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry");
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override public boolean isBound() { return key != null && value != null; }
        /**
         * On an unbound holder, is(location) and is(key) just compare against the null key here.
         * The game calls key() for both, which throws.
         */
        @Override public boolean is(ResourceLocation location) { return key != null && key.location().equals(location); }
        @Override public boolean is(ResourceKey<T> key) { return this.key == key; }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        /**
         * An unbound holder gives an empty Optional here, where the game's key() call throws.
         */
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override
        @SuppressWarnings("unchecked")
        public <A> A getData(DataMapType<T, A> type) {
            return (A) data.get(type);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
