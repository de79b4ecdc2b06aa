// Stand-in for Minecraft: a reference to a registered value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    default boolean is(Holder<T> otro) {
        return value() == otro.value();
    }

    /** Un valor que no está en ningún registro (ni en ningún tag). */
    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registro;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> registro, ResourceKey<T> key, T value) {
            this.registro = registro;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Here the registry's tag set is searched on each call; Minecraft's Reference checks
            // the tags bound to it.
            return registro.get(tag).map(conjunto -> conjunto.contains(this)).orElse(false);
        }

        @Override
        public String toString() {
            return "Reference{" + key.identifier() + "}";
        }
    }
}
