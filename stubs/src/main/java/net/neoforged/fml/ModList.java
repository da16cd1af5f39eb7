// Stand-in for FML's ModList: which mods are present (filled by the host before mods are constructed).
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private volatile Set<String> mods = Set.of();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    /** Host: the ids of the mods present. */
    public static void setMods(Collection<String> modIds) {
        INSTANCE.mods = Set.copyOf(modIds);
    }
}
