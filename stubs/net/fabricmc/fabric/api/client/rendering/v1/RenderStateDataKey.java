// Stand-in for Fabric API: a key for a mod's own data on a render state.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.Supplier;

public final class RenderStateDataKey<T> {
    private final Supplier<String> nombre;

    private RenderStateDataKey(Supplier<String> nombre) {
        this.nombre = nombre;
    }

    public static <T> RenderStateDataKey<T> create(Supplier<String> nombre) {
        return new RenderStateDataKey<>(nombre);
    }

    @Override
    public String toString() {
        return nombre.get();
    }
}
