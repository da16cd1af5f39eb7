// Stand-in for Minecraft's Component: chat/UI text, literal or translated through the language the host loads.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** The plain text, translations resolved in the loaded language (the key itself when missing). */
    String getString();

    MutableComponent copy();

    /** The text as the font lays it out. */
    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        return net.minecraft.util.FormattedCharSequence.of(getString());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Host: sets the language (key -> text, e.g. the en_us.json of every mod and the game). */
    static void setLanguage(Map<String, String> language) {
        MutableComponent.language = Map.copyOf(language);
    }

    /** The JSON text form of components. */
    final class Serializer {
        private Serializer() {}

        public static String toJson(Component component, HolderLookup.Provider registries) {
            return ComponentSerialization.CODEC.encodeStart(registries.createSerializationContext(JsonOps.INSTANCE), component)
                    .getOrThrow().toString();
        }

        @Nullable
        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return ComponentSerialization.CODEC.parse(registries.createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(json))
                    .result().map(Component::copy).orElse(null);
        }
    }
}
