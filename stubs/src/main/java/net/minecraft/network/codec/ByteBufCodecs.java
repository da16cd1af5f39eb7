// Stand-in for Minecraft's ByteBufCodecs: the stream codecs for plain values, registries and codec-backed values.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.IdMap;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.resources.ResourceKey;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.function.Function;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    /**
     * No length limit is checked here; Minecraft's STRING_UTF8 rejects strings over 32767
     * characters when encoding and when decoding.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, s) -> {
                byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
                VarInt.write(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                byte[] bytes = new byte[VarInt.read(buf)];
                buf.readBytes(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            });

    private ByteBufCodecs() {}

    /** A presence flag, then the value. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** The value's numeric id in {@code ids}. */
    public static <T> StreamCodec<ByteBuf, T> idMapper(IdMap<T> ids) {
        return StreamCodec.of((buf, value) -> {
            int id = ids.getId(value);
            if (id == IdMap.DEFAULT) throw new IllegalArgumentException("Can't find id for '" + value + "'");
            VarInt.write(buf, id);
        }, buf -> {
            int id = VarInt.read(buf);
            T value = ids.byId(id);
            if (value == null) throw new IllegalArgumentException("Unknown id " + id);
            return value;
        });
    }

    /** The entry's numeric id in the registry under {@code key}. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        Function<RegistryFriendlyByteBuf, IdMap<T>> ids = buf -> buf.registryAccess().registryOrThrow(key);
        return StreamCodec.of((buf, value) -> idMapper(ids.apply(buf)).encode(buf, value),
                buf -> idMapper(ids.apply(buf)).decode(buf));
    }

    /** The value as its codec's JSON text. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return fromCodec(codec, buf -> JsonOps.INSTANCE);
    }

    /** Like fromCodec, with the buffer's registries in the ops. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return fromCodec(codec, buf -> buf.registryAccess().createSerializationContext(JsonOps.INSTANCE));
    }

    /**
     * Writes the value as JSON text here; Minecraft's fromCodec and fromCodecWithRegistries encode
     * through NbtOps and write an NBT tag, so the bytes differ.
     */
    private static <B extends ByteBuf, T> StreamCodec<B, T> fromCodec(Codec<T> codec, Function<B, DynamicOps<JsonElement>> ops) {
        return StreamCodec.of(
                (buf, value) -> STRING_UTF8.encode(buf, codec.encodeStart(ops.apply(buf), value)
                        .getOrThrow(e -> new IllegalArgumentException("Failed to encode: " + e + " " + value)).toString()),
                buf -> codec.parse(ops.apply(buf), JsonParser.parseString(STRING_UTF8.decode(buf)))
                        .getOrThrow(e -> new IllegalArgumentException("Failed to decode: " + e)));
    }
}
