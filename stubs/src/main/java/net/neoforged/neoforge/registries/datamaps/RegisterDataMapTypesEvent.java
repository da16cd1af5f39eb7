// Stand-in for NeoForge's RegisterDataMapTypesEvent: mods register their data map types so their files get loaded.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    private final List<DataMapType<?, ?>> types = new ArrayList<>();

    public <T, R> void register(DataMapType<R, T> type) {
        for (DataMapType<?, ?> known : types)
            if (known.registryKey().equals(type.registryKey()) && known.id().equals(type.id()))
                throw new IllegalArgumentException("Tried to register data map type " + type.id() + " twice");
        types.add(type);
    }

    /** Host: the types registered, in order. */
    public List<DataMapType<?, ?>> getTypes() {
        return List.copyOf(types);
    }
}
