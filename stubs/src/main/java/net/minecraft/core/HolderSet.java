// Stand-in for Minecraft's HolderSet: a set of registry holders; Named is a tag's members.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... contents) { return List.of(contents)::iterator; }

    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        List<Holder<T>> all = new ArrayList<>();
        forEach(all::add);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(random.nextInt(all.size())));
    }

    /**
     * Named keeps only its members here. The game's Named also carries its TagKey.
     */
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
