// Stand-in for Minecraft's HolderSet: a set of registry holders; Named is a tag's members.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Named(List<Holder<T>> contents) {
            this.contents = contents;
        }

        @Override
        public Iterator<Holder<T>> iterator() { return contents.iterator(); }

        public Stream<Holder<T>> stream() { return contents.stream(); }
    }
}
