// Stand-in for NeoForge's ModConfigSpec: a config file's values with defaults, comments and ranges, kept in a TOML file
// (night-config). Loading writes missing values with their comments, and corrects invalid values as NeoForge does:
// a number outside its range is clamped to the range, a value of the wrong type or not in its list becomes the default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ModConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile boolean loaded;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> value : values) value.spec = this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Host: every value, in the order defined. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Host: reads {@code file} (created when missing), corrects it and writes it back if anything changed. */
    public synchronized void load(Path file) {
        // Reading a file by path happens only in this stub; NeoForge loads specs through ModConfig
        // and its config tracker.
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (RuntimeException e) {
                LOGGER.warn("Config file {} could not be parsed, writing defaults: {}", file, e.getMessage());
            }
        }
        boolean changed = read == null;
        for (ConfigValue<?> value : values) {
            Object raw = read == null ? null : read.get(value.path);
            if (raw == null) {
                changed = true;
                value.current = value.defaultValue;
                continue;
            }
            Object corrected = value.correct(raw);
            if (!corrected.equals(raw)) {
                changed = true;
                LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", value.path), raw, corrected);
            }
            value.current = corrected;
        }
        if (read != null && countValues(read) != values.size()) changed = true;
        this.file = file;
        loaded = true;
        if (changed) save();
    }

    private static int countValues(CommentedConfig config) {
        int n = 0;
        for (CommentedConfig.Entry e : config.entrySet()) n += e.getValue() instanceof CommentedConfig sub ? countValues(sub) : 1;
        return n;
    }

    /** Writes the values in force, with their comments. */
    synchronized void save() {
        if (file == null) return;
        CommentedConfig out = TomlFormat.instance().createConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) out.set(value.path, value.current);
        sectionComments.forEach(out::setComment);
        for (ConfigValue<?> value : values) if (value.comment != null) out.setComment(value.path, value.comment);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String[] comment;

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(currentPath), String.join("\n", comment));
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private String comment(String extra) {
            String base = comment == null ? null : String.join("\n", comment);
            return base == null ? extra : base + "\n" + extra;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment == null ? null : String.join("\n", comment)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            String range = max == Integer.MAX_VALUE ? "> " + min : min == Integer.MIN_VALUE ? "< " + max : min + " ~ " + max;
            return add(new IntValue(path(path), defaultValue, comment("Range: " + range), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, comment("Range: " + min + " ~ " + max), min, max));
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            List<T> acceptable = List.copyOf(acceptableValues);
            String allowed = acceptable.stream().map(String::valueOf).collect(Collectors.joining(", "));
            return add(new ConfigValue<T>(path(path), defaultValue, comment("Allowed Values: " + allowed),
                    raw -> acceptable.contains(raw) ? (T) raw : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        /** The value to keep for a raw file value, or null when it must fall back to the default. */
        private final Function<Object, T> validator;
        private ModConfigSpec spec;
        private Object current;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        Object correct(Object raw) {
            T valid = validator.apply(raw);
            return valid != null ? valid : defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) current;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + current;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer || raw instanceof Long
                    ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }
}
