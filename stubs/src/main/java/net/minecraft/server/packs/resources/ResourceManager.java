// Stand-in for Minecraft's ResourceManager: the client's resources, read from assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** Only the game's own resources and those of the mods present. */
    public Optional<Resource> getResource(ResourceLocation id) {
        if (!id.getNamespace().equals("minecraft") && !net.neoforged.fml.ModList.get().isLoaded(id.getNamespace())) return Optional.empty();
        URL url = ResourceManager.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
