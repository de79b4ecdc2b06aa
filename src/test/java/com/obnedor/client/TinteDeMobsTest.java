/*
 * Checks the tint the living-entity renderer gives a mob. A zone boss made with JefeDeZona gets a
 * fixed purple tint, and once hurt down to 1 health it pulses between two reds. A player keeps the
 * untinted value.
 */
package com.obnedor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obnedor.JefeDeZona;
import com.obnedor.ObneDor;
import com.obnedor.Partida;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class TinteDeMobsTest {

    /**
     * Runs the render-state extraction on a new renderer, as a frame would, and reads the tint it
     * computes.
     */
    private static int tinte(LivingEntity entidad) {
        LivingEntityRenderer<LivingEntity, LivingEntityRenderState> renderer = new LivingEntityRenderer<>();
        LivingEntityRenderState estado = new LivingEntityRenderState();
        renderer.extractRenderState(entidad, estado, 0);
        return renderer.getModelTint(estado);
    }

    @Test
    void elJefeSeVeMoradoYFuriosoLateEnRojo() {
        try (Partida partida = new Partida()) {
            partida.correr("/summon zombie 0 64 3");
            Mob jefe = (Mob) partida.server.overworld().entidades().stream().filter(Mob.class::isInstance).findFirst().orElseThrow();
            JefeDeZona.convertir(jefe, ObneDor.config().jefeDeZona());
            assertEquals(0xFFD88CD8, tinte(jefe));
            // -1 is 0xFFFFFFFF, opaque white, which leaves colours unchanged.
            assertEquals(-1, tinte(partida.jugador()));

            // Dealing damage equal to health minus 1 leaves the boss at exactly 1 health.
            partida.correr("/damage @n " + (jefe.getHealth() - 1));
            // Se enfurece al segundo; a 25 ticks de edad el latido está arriba, a 35 abajo.
            partida.correr("/tick step 25");
            assertEquals(0xFFFF7878, tinte(jefe));
            partida.correr("/tick step 10");
            assertEquals(0xFFFFB6B6, tinte(jefe));
        }
    }
}
