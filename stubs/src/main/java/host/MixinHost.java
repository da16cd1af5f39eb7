// The launcher's Mixin service: the part of NeoForge's loader that hands the Mixin library the classes it changes
// (DESIGN.md, "Mixins at run time"). Named in META-INF/services with its global property service.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Mixin and this service exist once per JVM, in the launcher's loader: the configs are added and the
 * transformer made once, then every session's loader passes its own fresh copy of each class through it.
 * Classes and bytes are looked up in the running session's loader (the thread's context loader).
 */
public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {

    /**
     * The launcher runs the client dist (ModLoading), so each config's {@code client} list applies too; a
     * dedicated server would be {@code SERVER} and skip it. Mixin takes the side once per JVM.
     */
    private static final MixinEnvironment.Side SIDE = MixinEnvironment.Side.CLIENT;

    private static IMixinTransformer transformer;

    /** Starts Mixin and adds the configs the mods' neoforge.mods.toml name ({@code [[mixins]] config=}); once. */
    static synchronized void start() throws IOException {
        if (transformer != null) return;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(SIDE);
        Set<String> configs = new LinkedHashSet<>();
        Enumeration<URL> tomls = loader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                List<Config> mixins = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getOrElse("mixins", List.of());
                for (Config mixin : mixins) configs.add(mixin.get("config"));
            }
        }
        configs.forEach(Mixins::addConfiguration);
        transformer = ((MixinHost) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    /** The class as Mixin leaves it: with the mixins that target it applied. */
    static byte[] transform(String name, byte[] bytes) {
        return transformer.transformClassBytes(name, name, bytes);
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }

    // ---- the service -------------------------------------------------------

    @Override
    public String getName() { return "Loam & Vessel launcher"; }

    @Override
    public boolean isValid() { return true; }

    /** Without a mod loader's earlier phases, mixins apply from the start (PREINIT would apply nothing). */
    @Override
    public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }

    @Override
    public IClassProvider getClassProvider() { return this; }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override
    public ITransformerProvider getTransformerProvider() { return null; }

    @Override
    public IClassTracker getClassTracker() { return this; }

    @Override
    public IMixinAuditTrail getAuditTrail() { return null; }

    @Override
    public Collection<String> getPlatformAgents() { return List.of(); }

    @Override
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override
    public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

    // ---- classes and their bytes -------------------------------------------

    @Override
    @Deprecated
    public URL[] getClassPath() { return new URL[0]; }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /** The class file as it is on the class path, untransformed. */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, flags);
            return node;
        }
    }

    @Override
    public void registerInvalidClass(String name) {}

    /** Whether the running session already defined the class (then a mixin for it would come too late). */
    @Override
    public boolean isClassLoaded(String name) {
        return loader() instanceof Launcher.SessionLoader session && session.isLoaded(name);
    }

    @Override
    public String getClassRestrictions(String name) { return ""; }

    /** Mixin's global properties: a map. */
    public static final class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {}

        private final Map<IPropertyKey, Object> values = new HashMap<>();

        @Override
        public IPropertyKey resolveKey(String name) { return new Key(name); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }

        @Override
        public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return String.valueOf(values.getOrDefault(key, defaultValue));
        }
    }
}
