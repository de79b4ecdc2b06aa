/*
 * Boots a simulated game and checks that the mod's entrypoint wrote the default config file, and
 * that the zona command reports the level at the player's position.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ArranqueTest {

    @Test
    void elModArrancaYLaZonaDaElNivelDelLugar() throws Exception {
        try (Partida partida = new Partida()) {
            // The loader ran the mod's entrypoint, which wrote the config file with the defaults.
            String archivo = Files.readString(ArchivoDeConfiguracion.ruta());
            assertTrue(archivo.contains("\"bloquesPorNivel\": 100"), archivo);

            partida.correr("/tp 450 64 0");
            String linea = partida.correr("/bloodmoon zona");
            // At x 450, with the default of 100 blocks per level, both the chat line and the
            // command's integer result give level 5.
            assertTrue(linea.startsWith("Zone level here: 5"), linea);
            assertEquals(5, partida.server.getCommands().getDispatcher().execute("bloodmoon zona",
                    net.minecraft.commands.CommandSourceStack.de(partida.jugador())));
        }
    }
}
