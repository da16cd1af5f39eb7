// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments, a style and siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    static volatile Map<String, String> language = Map.of();

    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The literal text, or null for a translation. */
    @Nullable
    String text() {
        return text;
    }

    /** The translation key, or null for a literal. */
    @Nullable
    String key() {
        return key;
    }

    Object[] args() {
        return args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style here; Minecraft's withStyle(Style) merges, so each field the given
     * style leaves unset keeps its current value.
     */
    public MutableComponent withStyle(Style style) {
        return setStyle(style);
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style s = style;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return setStyle(s);
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = language.get(key);
        if (pattern == null) return key;
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int end = 0;
        while (m.find()) {
            sb.append(pattern, end, m.start());
            end = m.end();
            if ("%".equals(m.group(2))) {
                sb.append('%');
                continue;
            }
            // Any letter counts as an argument slot here, and a missing argument prints null;
            // Minecraft accepts only %s and shows the raw pattern on a bad format or index.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index >= 0 && index < args.length ? args[index] : null;
            sb.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        return sb.append(pattern.substring(end)).toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args.clone()).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        String base = text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        if (!style.isEmpty()) base += "[" + style + "]";
        return siblings.isEmpty() ? base : base + siblings;
    }
}
