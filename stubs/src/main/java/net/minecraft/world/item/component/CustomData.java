// Stand-in for Minecraft's CustomData: an immutable wrapped CompoundTag component.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import io.netty.buffer.ByteBuf;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    /** The wrapped tag, converted to and from any ops (an NBT compound, or a JSON object). */
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomData data) {
            return DataResult.success(toOps(ops, data.tag));
        }

        @Override
        public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
            // Vanilla's codec also accepts an SNBT string and parses it into a compound; here
            // anything that is not a map gives this error.
            return fromOps(ops, input) instanceof CompoundTag tag ? DataResult.success(new CustomData(tag))
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };
    public static final StreamCodec<ByteBuf, CustomData> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final CompoundTag tag;

    private static <T> T toOps(DynamicOps<T> ops, Tag tag) {
        if (tag instanceof CompoundTag c) {
            Map<String, T> map = new LinkedHashMap<>();
            for (String key : c.getAllKeys()) map.put(key, toOps(ops, c.get(key)));
            return ops.createMap(map);
        }
        if (tag instanceof ListTag l) {
            List<T> out = new ArrayList<>();
            for (int i = 0; i < l.size(); i++) out.add(toOps(ops, l.get(i)));
            return ops.createList(out.stream());
        }
        // Byte and short tags are written as ints, so they read back as IntTag even through NBT
        // ops; vanilla keeps their tag types.
        if (tag instanceof IntTag || tag instanceof ShortTag || tag instanceof ByteTag) return ops.createInt(((NumericTag) tag).getAsInt());
        if (tag instanceof LongTag n) return ops.createLong(n.getAsLong());
        if (tag instanceof FloatTag n) return ops.createFloat(n.getAsFloat());
        if (tag instanceof DoubleTag n) return ops.createDouble(n.getAsDouble());
        // Any other tag, such as a byte, int or long array, is written as its string form and
        // reads back as a StringTag, whereas vanilla keeps the array.
        return ops.createString(tag.getAsString());
    }

    private static <T> Tag fromOps(DynamicOps<T> ops, T value) {
        var map = ops.getMap(value).result();
        if (map.isPresent()) {
            CompoundTag c = new CompoundTag();
            map.get().forEach((k, v) -> c.put(k, fromOps(ops, v)));
            return c;
        }
        var number = ops.getNumberValue(value).result();
        if (number.isPresent()) {
            Number n = number.get();
            if (n instanceof Long l) return LongTag.valueOf(l);
            if (n instanceof Float f) return FloatTag.valueOf(f);
            if (n instanceof Double d) return DoubleTag.valueOf(d);
            return IntTag.valueOf(n.intValue());
        }
        var string = ops.getStringValue(value).result();
        if (string.isPresent()) return StringTag.valueOf(string.get());
        ListTag list = new ListTag();
        ops.getStream(value).result().ifPresent(s -> s.forEach(v -> list.add(fromOps(ops, v))));
        return list;
    }

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public CompoundTag copyTag() { return tag.copy(); }

    public boolean contains(String key) { return tag.contains(key); }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }
}
