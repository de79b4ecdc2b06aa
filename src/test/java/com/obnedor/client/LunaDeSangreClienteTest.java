/*
 * Checks the client side of the blood moon: the sky colour, the moon's size and tint, and the fade
 * intensity that LunaDeSangreCliente exposes as the server starts and ends the event. Time and the
 * event are driven through Partida commands. Client state is read back after a rendered frame, or
 * through an environment attribute probe ticked on a chosen level.
 */
package com.obnedor.client;

import static com.obnedor.client.LunaDeSangreCliente.intensidad;
import static org.junit.jupiter.api.Assertions.*;

import com.obnedor.Partida;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;

import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

class LunaDeSangreClienteTest {

    /**
     * Samples the sky colour that a fresh probe reads from the given level after one tick, at
     * partial tick 1.
     */
    private static Object cielo(Level nivel) {
        EnvironmentAttributeProbe sonda = new EnvironmentAttributeProbe();
        sonda.tick(nivel);
        return sonda.getValue(EnvironmentAttributes.SKY_COLOR, 1);
    }

    @Test
    void elCieloYLaLunaCambianALos60TicksYVuelvenAlTerminar() {
        try (Partida partida = new Partida()) {
            Minecraft cliente = Minecraft.getInstance();
            partida.correr("/time set 14000");
            Object noche = cielo(cliente.level);
            partida.correr("/bloodmoon evento luna_de_sangre");
            // 60 ticks is the whole fade, so the change has fully set in before the frame is
            // rendered.
            partida.correr("/tick step 60");
            cliente.renderFrame(1);
            assertNotEquals(noche, cielo(cliente.level));
            // The moon is drawn above its normal size of 20 and with a reduced green channel.
            assertTrue(cliente.skyRenderer.tamanio > 20 && cliente.skyRenderer.color.y < 1);
            // Ni el mundo del servidor ni otra dimensión del cliente se tiñen.
            assertEquals(noche, cielo(partida.server.overworld()));
            // The anonymous ClientLevel overrides only dimension(), at night time 14000, so any
            // difference comes from the dimension alone.
            assertEquals(EnvironmentAttributes.SKY_COLOR.defaultValue(), cielo(new ClientLevel(() -> 14000) {
                @Override
                public ResourceKey<Level> dimension() {
                    return Level.NETHER;
                }
            }));

            partida.correr("/time set 1000");
            // Morning plus 80 ticks outlasts the 60-tick fade-out, so the sky and moon are back to
            // their defaults.
            partida.correr("/tick step 80");
            cliente.renderFrame(1);
            assertEquals(EnvironmentAttributes.SKY_COLOR.defaultValue(), cielo(cliente.level));
            assertEquals(20, cliente.skyRenderer.tamanio);
            assertEquals(new Vector4f(1, 1, 1, 1), cliente.skyRenderer.color);
        }
    }

    @Test
    void laIntensidadSubeYBajaDeA1Sobre60YSeBorraAlSalir() {
        try (Partida partida = new Partida()) {
            partida.correr("/time set 14000");
            partida.correr("/bloodmoon evento luna_de_sangre");
            partida.correr("/tick step 30");
            // The difference between partial ticks 1 and 0 is one tick's step: it rises by 1/60
            // while the moon is on.
            assertEquals(1 / 60F, intensidad(1) - intensidad(0), 1e-6);
            partida.correr("/time set 1000");
            partida.correr("/tick step 20");
            // After dawn it falls by the same step, yet 20 ticks in it is still above zero.
            assertEquals(-1 / 60F, intensidad(1) - intensidad(0), 1e-6);
            assertTrue(intensidad(1) > 0);
            // Disconnecting drops the intensity straight to 0 instead of fading.
            Minecraft.getInstance().desconectar();
            assertEquals(0, intensidad(1));
        }
    }
}
