// Stand-in for Fabric API: entity load and unload events of server levels.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(l -> (e, w) -> l.forEach(o -> o.onLoad(e, w)));
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(l -> (e, w) -> l.forEach(o -> o.onUnload(e, w)));

    private ServerEntityEvents() {
    }

    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }

    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
