// The launcher's `config` action: writes a value into a mod's config file before it loads, as a player edits it.
package host;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

final class ConfigFiles {

    private ConfigFiles() {
    }

    /** Sets each {@code key} ({@code section.name}, or a name the spec holds once) to its value, typed as TOML reads it. */
    static void write(Path file, ModConfigSpec spec, Map<String, String> values) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            if (file.toFile().exists()) config.load();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                List<String> path = pathOf(spec, entry.getKey());
                if (path != null) config.set(path, typed(entry.getValue()));
            }
            config.save();
        }
    }

    private static List<String> pathOf(ModConfigSpec spec, String key) {
        for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
            List<String> path = value.getPath();
            if (String.join(".", path).equals(key) || path.get(path.size() - 1).equals(key)) return path;
        }
        return null;
    }

    private static Object typed(String text) {
        if (text.equals("true") || text.equals("false")) return Boolean.parseBoolean(text);
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException notInt) {
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException notNumber) {
                return text;
            }
        }
    }
}
