// Stand-in for Minecraft: access to the registries by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess INSTANCIA = new RegistryAccess() {
    };

    /**
     * Searches only the built-in registries; Minecraft's access also holds data-driven ones.
     */
    @SuppressWarnings("unchecked")
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        for (Registry<?> registro : BuiltInRegistries.todos()) {
            if (registro.key().equals(key)) {
                return (Registry<T>) registro;
            }
        }
        throw new IllegalStateException("Missing registry: " + key);
    }
}
