// Stand-in for Minecraft's ComponentSerialization: the saved form of components
// ({"text"|"translate","with",  "color","bold","italic", "extra"}) and its network form.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component component) {
            MutableComponent c = component instanceof MutableComponent m ? m : component.copy();
            Map<String, T> out = new LinkedHashMap<>();
            // Always writes a map here, with only these fields; Minecraft writes an unstyled
            // literal with no siblings as a bare string, and it also writes the other style fields
            // and content kinds.
            if (c.text() != null) {
                out.put("text", ops.createString(c.text()));
            } else {
                out.put("translate", ops.createString(c.key()));
                if (c.args().length > 0) {
                    List<Component> with = new ArrayList<>();
                    for (Object arg : c.args()) with.add(arg instanceof Component a ? a : Component.literal(String.valueOf(arg)));
                    DataResult<T> args = LIST.encodeStart(ops, with);
                    if (args.isError()) return args;
                    out.put("with", args.getOrThrow());
                }
            }
            Style style = c.getStyle();
            if (style.getColor() != null) out.put("color", ops.createString(style.getColor().serialize()));
            // A bold or italic flag that is explicitly false is left out here, so it reads back as
            // unset; Minecraft keeps the explicit false.
            if (style.isBold()) out.put("bold", ops.createBoolean(true));
            if (style.isItalic()) out.put("italic", ops.createBoolean(true));
            if (!c.getSiblings().isEmpty()) {
                DataResult<T> extra = LIST.encodeStart(ops, c.getSiblings());
                if (extra.isError()) return extra;
                out.put("extra", extra.getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }

        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            DataResult<String> plain = ops.getStringValue(input);
            if (plain.isSuccess()) return plain.map(Component::literal);
            // A JSON array is not read as a component here; Minecraft takes its first element and
            // appends the rest as siblings.
            return ops.getMap(input).flatMap(map -> {
                MutableComponent c;
                if (map.containsKey("text")) {
                    DataResult<String> text = ops.getStringValue(map.get("text"));
                    if (text.isError()) return DataResult.error(() -> "text: " + text.error().get().message());
                    c = Component.literal(text.getOrThrow());
                } else if (map.containsKey("translate")) {
                    DataResult<String> key = ops.getStringValue(map.get("translate"));
                    if (key.isError()) return DataResult.error(() -> "translate: " + key.error().get().message());
                    List<Component> with = List.of();
                    if (map.containsKey("with")) {
                        DataResult<List<Component>> args = LIST.parse(ops, map.get("with"));
                        if (args.isError()) return DataResult.error(() -> "with: " + args.error().get().message());
                        with = args.getOrThrow();
                    }
                    c = Component.translatable(key.getOrThrow(), with.toArray());
                } else {
                    return DataResult.error(() -> "Not a component: " + map);
                }
                Style style = Style.EMPTY;
                if (map.containsKey("color")) {
                    DataResult<TextColor> color = ops.getStringValue(map.get("color")).flatMap(TextColor::parseColor);
                    if (color.isError()) return DataResult.error(() -> "color: " + color.error().get().message());
                    style = style.withColor(color.getOrThrow());
                }
                if (map.containsKey("bold")) style = style.withBold(ops.getBooleanValue(map.get("bold")).result().orElse(null));
                if (map.containsKey("italic")) style = style.withItalic(ops.getBooleanValue(map.get("italic")).result().orElse(null));
                c.setStyle(style);
                if (map.containsKey("extra")) {
                    DataResult<List<Component>> extra = LIST.parse(ops, map.get("extra"));
                    if (extra.isError()) return DataResult.error(() -> "extra: " + extra.error().get().message());
                    extra.getOrThrow().forEach(c::append);
                }
                return DataResult.success(c);
            });
        }
    };

    private static final Codec<List<Component>> LIST = CODEC.listOf();

    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private ComponentSerialization() {}
}
