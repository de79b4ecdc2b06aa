// Stand-in for Jade: its ray tracing: the entity the player looks at within the entity reach, then the callbacks of the "jade" entrypoints.
package snownee.jade.overlay;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import snownee.jade.api.Accessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeRayTraceCallback;
import snownee.jade.api.config.ConfigIcon;
import snownee.jade.api.config.IWailaConfig;

public final class RayTracing implements IWailaClientRegistration {
    public static final RayTracing INSTANCE = new RayTracing();
    private List<JadeRayTraceCallback> callbacks;
    public EntityHitResult target;
    public Accessor<?> accessor;

    public void fire() {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            FabricLoader.getInstance().getEntrypoints("jade", IWailaPlugin.class).forEach(p -> p.registerClient(this));
        }
        Player jugador = Minecraft.getInstance().player;
        target = rayTrace(jugador, jugador.entityInteractionRange() + IWailaConfig.get().general().getExtendedReach());
        Accessor<?> original = target == null ? null : new Acceso(jugador, target);
        accessor = original;
        for (JadeRayTraceCallback callback : callbacks) {
            accessor = callback.onRayTrace(target, accessor, original);
        }
    }

    /**
     * Only entity boxes are tested, so blocks never stop or end the ray here, whereas Jade's ray
     * tracing also traces blocks.
     */
    public EntityHitResult rayTrace(Entity ojo, double entityReach) {
        Vec3 desde = ojo.getEyePosition();
        Vec3 hasta = desde.add(ojo.getLookAngle().scale(entityReach));
        EntityHitResult mejor = null;
        for (Entity entidad : ojo.level().entidades()) {
            Vec3 punto = entidad == ojo ? null : entidad.getBoundingBox().clip(desde, hasta).orElse(null);
            if (punto != null && (mejor == null || desde.distanceTo(punto) < desde.distanceTo(mejor.getLocation()))) {
                mejor = new EntityHitResult(entidad, punto);
            }
        }
        return mejor;
    }

    @Override
    public void addConfig(Identifier key, ConfigIcon icon, float defaultValue, float min, float max, boolean slider) {
        IWailaConfig.get().plugin().putIfAbsent(key, defaultValue);
    }

    @Override
    public void addRayTraceCallback(JadeRayTraceCallback callback) {
        callbacks.add(callback);
    }

    private record Acceso(Player getPlayer, EntityHitResult getHitResult) implements EntityAccessor {
        @Override
        public Entity getEntity() {
            return getHitResult.getEntity();
        }
    }
}
