/*
 * Checks the Jade integration through its ray tracer. It picks up a zombie 30 blocks away, reaches
 * an item entity but gets no accessor for it, and obeys the plug-in's reach option.
 */
package com.obnedor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obnedor.Partida;
import com.obnedor.compat.jade.PluginJade;

import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.config.IWailaConfig;
import snownee.jade.overlay.RayTracing;

class PluginJadeTest {

    /**
     * fire() traces from the player's view and fills target and accessor.
     */
    private final RayTracing jade = RayTracing.INSTANCE;

    @Test
    void jadeMuestraUnZombiA30BloquesPeroNoUnItem() {
        try (Partida partida = new Partida()) {
            partida.correr("/summon zombie 0 64 30");
            partida.correr("/summon item 0 64 -30");
            jade.fire();
            assertEquals(EntityType.ZOMBIE, ((EntityAccessor) jade.accessor).getEntity().getType());

            // Mirando al ítem del suelo: Jade lo alcanza, pero el plug-in lo descarta.
            partida.jugador().setRot(180, 2.85F);
            // Yaw 180 with a slight downward pitch aims at the item 30 blocks behind the player.
            jade.fire();
            assertEquals(EntityType.ITEM, jade.target.getEntity().getType());
            assertNull(jade.accessor);

            // Con la opción en 20 el zombi queda fuera.
            IWailaConfig.get().plugin().set(PluginJade.ALCANCE, 20);
            partida.jugador().setRot(0, 0);
            // With the reach at 20, the zombie 30 blocks ahead is out of range, so nothing is
            // targeted.
            jade.fire();
            assertNull(jade.target);
        } finally {
            // The option is global, so it is restored in finally to keep the reach of 20 from
            // carrying into other tests.
            IWailaConfig.get().plugin().set(PluginJade.ALCANCE, PluginJade.ALCANCE_POR_DEFECTO);
        }
    }
}
