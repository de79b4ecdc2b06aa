// Stand-in for Fabric API: the client leaving a world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    /**
     * Fabric API also has INIT and JOIN; only DISCONNECT exists here.
     */
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(l -> (h, c) -> l.forEach(o -> o.onPlayDisconnect(h, c)));

    private ClientPlayConnectionEvents() {
    }

    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
