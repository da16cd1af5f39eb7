// Stand-in for Minecraft's DataComponentPatch: the changes a stack makes to its item's default components.
// Saved as {"<component id>": value, "!<component id>": {}} (removed); sent as registry ids plus stream-coded values.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch patch) {
            Map<String, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.isTransient()) continue;
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null) return DataResult.error(() -> "Unregistered component type " + type);
                if (e.getValue().isEmpty()) {
                    out.put("!" + id, ops.createMap(Map.of()));
                    continue;
                }
                DataResult<T> value = encode(ops, type, e.getValue().get());
                if (value.isError()) return value.mapError(m -> id + ": " + m);
                out.put(id.toString(), value.getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encode(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
            return type.codecOrThrow().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<DataComponentPatch> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(entries -> {
                Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : entries.entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? e.getKey().substring(1) : e.getKey());
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(id).orElse(null);
                    if (type == null || type.isTransient()) return DataResult.error(() -> "Unknown component type: " + e.getKey());
                    if (removed) {
                        map.put(type, Optional.empty());
                        continue;
                    }
                    DataResult<?> value = type.codecOrThrow().parse(ops, e.getValue());
                    if (value.isError()) return DataResult.error(() -> id + ": " + value.error().get().message());
                    map.put(type, Optional.of(value.getOrThrow()));
                }
                return DataResult.success(map.isEmpty() ? EMPTY : new DataComponentPatch(map));
            });
        }
    };

    /**
     * Sends one count, then for each entry the type's registry id, a present flag and the value if
     * present. Minecraft's patch stream codec instead sends the added and removed counts first,
     * then the added types with their values, then the removed types, so the bytes differ.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public DataComponentPatch decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
            for (int i = 0; i < count; i++) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
                if (type == null) throw new IllegalStateException("Unknown component type id");
                map.put(type, buf.readBoolean() ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
            }
            return map.isEmpty() ? EMPTY : new DataComponentPatch(map);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, DataComponentPatch patch) {
            buf.writeVarInt(patch.map.size());
            patch.map.forEach((type, value) -> {
                buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
                buf.writeBoolean(value.isPresent());
                value.ifPresent(v -> write(buf, type, v));
            });
        }

        @SuppressWarnings("unchecked")
        private <V> void write(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
            type.streamCodec().encode(buf, (V) value);
        }
    };

    private final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    Map<DataComponentType<?>, Optional<?>> map() {
        return map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch p && map.equals(p.map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
