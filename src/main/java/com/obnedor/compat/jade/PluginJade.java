package com.obnedor.compat.jade;

import com.obnedor.ObneDor;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.HitResult;

import snownee.jade.api.Accessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.ConfigIcon;
import snownee.jade.api.config.IWailaConfig;

/**
 * Conecta con Jade. Añade una opción de alcance propia para que Jade muestre los mobs desde más lejos;
 * las demás entidades siguen limitadas al alcance normal de Jade.
 */
@WailaPlugin(ObneDor.MOD_ID)
public class PluginJade implements IWailaPlugin {

    /** Id de la opción de alcance en la config de Jade. */
    public static final Identifier ALCANCE = ObneDor.id("alcance");

    /** Alcance por defecto de la opción. */
    public static final float ALCANCE_POR_DEFECTO = 48;

    /** Máximo alcance permitido para la opción. */
    public static final float ALCANCE_MAXIMO = 128;

    @Override
    public void registerClient(IWailaClientRegistration registro) {
        // The option runs from 0 to ALCANCE_MAXIMO (128) and defaults to ALCANCE_POR_DEFECTO (48).
        registro.addConfig(ALCANCE, ConfigIcon.none(), ALCANCE_POR_DEFECTO, 0, ALCANCE_MAXIMO, true);

        // Descarta las entidades que no son mobs fuera del alcance normal de Jade.
        registro.addRayTraceCallback(PluginJade::sinOtrasEntidadesLejos);
    }

    /**
     * Alcance con el que Jade debe buscar entidades: el mayor entre el alcance que Jade ya calculó y el de la opción.
     */
    public static double alcanceContraEntidades(double alcanceDeJade) {
        // The larger of the two values wins, so a low option never shortens Jade's own reach. For
        // example, Jade at 6.0 with the option at 48 searches 48, and Jade at 6.0 with the option
        // at 0 still searches 6.0.
        return Math.max(alcanceDeJade, IWailaConfig.get().plugin().getFloat(ALCANCE));
    }

    /**
     * Deja pasar los mobs a cualquier distancia y rechaza las demás entidades que queden fuera del alcance normal de Jade.
     */
    private static Accessor<?> sinOtrasEntidadesLejos(HitResult hitResult, Accessor<?> accessor, Accessor<?> original) {
        // Non-entity hits, such as blocks, pass through untouched.
        if (!(accessor instanceof EntityAccessor entidad)) return accessor;
        if (entidad.getEntity() instanceof Mob) return accessor;   // los mobs se muestran a cualquier distancia

        // alcance normal de Jade: interacción del jugador más el extended reach
        double alcanceNormal = accessor.getPlayer().entityInteractionRange() + IWailaConfig.get().general().getExtendedReach();
        // distancia desde los ojos del jugador hasta el punto de impacto
        double distancia = accessor.getPlayer().getEyePosition().distanceTo(entidad.getHitResult().getLocation());
        // Returning null drops this target. For example, a range of 3.0 plus an extended reach of
        // 2.0 gives 5.0, so a non-mob entity hit at 5.5 is not shown.
        return distancia > alcanceNormal ? null : accessor;
    }
}
