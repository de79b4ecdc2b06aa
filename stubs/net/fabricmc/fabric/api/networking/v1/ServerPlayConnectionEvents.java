// Stand-in for Fabric API: a player's connection becoming ready to play.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    /**
     * Fabric API also has INIT and DISCONNECT; only JOIN exists here.
     */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(l -> (h, s, m) -> l.forEach(o -> o.onPlayReady(h, s, m)));

    private ServerPlayConnectionEvents() {
    }

    public interface Join {
        void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
    }
}
