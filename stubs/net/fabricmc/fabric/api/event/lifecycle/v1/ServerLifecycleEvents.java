// Stand-in for Fabric API: server start and stop events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    /**
     * Fabric API also has SERVER_STARTING and SERVER_STOPPING, among others, absent here.
     */
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(l -> s -> l.forEach(o -> o.onServerStarted(s)));
    public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.createArrayBacked(l -> s -> l.forEach(o -> o.onServerStopped(s)));

    private ServerLifecycleEvents() {
    }

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
