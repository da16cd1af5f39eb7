// Stand-in for Minecraft's IdMapper: an identity map of values to ids (e.g. Block.BLOCK_STATE_REGISTRY).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IdMapper<T> implements IdMap<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private int nextId;

    public void addMapping(T value, int id) {
        ids.put(value, id);
        while (byId.size() <= id) byId.add(null);
        byId.set(id, value);
        if (nextId <= id) nextId = id + 1;
    }

    public void add(T value) {
        addMapping(value, nextId);
    }

    @Override
    public int getId(T value) {
        return ids.getOrDefault(value, DEFAULT);
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public int size() {
        return ids.size();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().filter(Objects::nonNull).iterator();
    }
}
