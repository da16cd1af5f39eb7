// Stand-in for Minecraft's Property: a named block-state property with a finite list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return clazz; }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}"; }

    /**
     * This base class also compares the exact class and the lists of values. The game's base
     * Property compares only the value class and the name, and leaves comparing values to its
     * subclasses.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.clazz == clazz
                && p.getPossibleValues().equals(getPossibleValues());
    }

    @Override
    public int hashCode() { return 31 * (31 * clazz.hashCode() + name.hashCode()) + getPossibleValues().hashCode(); }
}
