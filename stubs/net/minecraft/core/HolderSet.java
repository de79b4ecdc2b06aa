// Stand-in for Minecraft: a set of registry entries, such as a tag's members.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> {
    List<Holder<T>> contenido();

    default int size() {
        return contenido().size();
    }

    default Stream<Holder<T>> stream() {
        return contenido().stream();
    }

    /**
     * Compares values here; Minecraft's Named set asks whether the holder has its tag.
     */
    default boolean contains(Holder<T> holder) {
        return contenido().stream().anyMatch(h -> h.value() == holder.value());
    }

    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        List<Holder<T>> todos = contenido();
        return todos.isEmpty() ? Optional.empty() : Optional.of(todos.get(random.nextInt(todos.size())));
    }

    record Named<T>(TagKey<T> key, List<Holder<T>> contenido) implements HolderSet<T> {
    }
}
