// Stand-in for Fabric API: an event that listeners register to; invoker() calls them all in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> oyentes = new ArrayList<>();
    private final Function<List<T>, T> combinar;
    private final T invocador;

    Event(Function<List<T>, T> combinar) {
        this.combinar = combinar;
        this.invocador = combinar.apply(oyentes);
    }

    public void register(T oyente) {
        oyentes.add(oyente);
    }

    public T invoker() {
        return invocador;
    }
}
