// The launcher's view of resources: every file under a folder, across the class path's roots.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Finds data and asset files the way a resource manager does, in class path order. */
final class Resources {

    private Resources() {
    }

    /** Calls {@code each(path, text)} for every file under {@code folder} (e.g. "data/") on the class path. */
    static void forEach(String folder, BiConsumer<String, String> each) {
        URLClassLoader loader = (URLClassLoader) Resources.class.getClassLoader();
        for (URL url : loader.getURLs()) {
            try {
                Path root = Path.of(url.toURI());
                if (Files.isDirectory(root)) {
                    Path dir = root.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        files = walk.filter(Files::isRegularFile).sorted().toList();
                    }
                    for (Path file : files) {
                        each.accept(root.relativize(file).toString().replace('\\', '/'),
                                new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        List<ZipEntry> entries = new ArrayList<>();
                        zip.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(folder)).forEach(entries::add);
                        for (ZipEntry entry : entries) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                each.accept(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The class files under the class path root that holds {@code marker}, as binary class names. */
    private static List<String> classesBeside(URL marker, String markerPath) {
        List<String> names = new ArrayList<>();
        String spec = marker.toString();
        try {
            if (spec.startsWith("jar:")) {
                Path jar = Path.of(new URL(spec.substring(4, spec.indexOf("!/"))).toURI());
                try (ZipFile zip = new ZipFile(jar.toFile())) {
                    zip.stream().map(ZipEntry::getName).filter(n -> n.endsWith(".class")).forEach(names::add);
                }
            } else {
                Path file = Path.of(marker.toURI());
                Path root = file;
                for (int i = markerPath.split("/").length; i > 0; i--) root = root.getParent();
                Path base = root;
                try (Stream<Path> walk = Files.walk(base)) {
                    walk.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(base.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<String> classes = new ArrayList<>();
        for (String n : names) {
            if (!n.contains("module-info")) classes.add(n.substring(0, n.length() - 6).replace('/', '.'));
        }
        return classes;
    }

    /**
     * The classes beside a mod's {@code neoforge.mods.toml} whose class file names one of the annotations in its
     * constant pool; each file is read once and no class is loaded.
     */
    static List<String> annotatedClasses(URL toml, Class<?>... annotations) {
        List<String> found = new ArrayList<>();
        for (String name : classesBeside(toml, "META-INF/neoforge.mods.toml")) {
            String path = name.replace('.', '/') + ".class";
            try (InputStream in = Resources.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                String constants = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                for (Class<?> annotation : annotations) {
                    if (constants.contains("L" + annotation.getName().replace('.', '/') + ";")) {
                        found.add(name);
                        break;
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
