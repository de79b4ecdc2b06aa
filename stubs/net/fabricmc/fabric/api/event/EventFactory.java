// Stand-in for Fabric API: makes events whose invoker walks a live list of listeners.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /** {@code combinar} recibe la lista viva de oyentes y devuelve el invocador. */
    public static <T> Event<T> createArrayBacked(Function<List<T>, T> combinar) {
        return new Event<>(combinar);
    }
}
