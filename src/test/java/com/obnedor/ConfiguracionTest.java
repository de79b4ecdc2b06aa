/*
 * Tests the config file lifecycle at the real path from ArchivoDeConfiguracion.ruta(): migrating
 * the old file, reloading through the bloodmoon command, the validation messages, and that a
 * failed reload keeps the loaded configuration. Any extra file a test writes is deleted in a
 * finally block.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfiguracionTest {
    private static final Path RUTA = ArchivoDeConfiguracion.ruta();

    @Test
    void elArchivoViejoPasaYSeMezcla() throws Exception {
        Path viejo = RUTA.resolveSibling("mobspoderosos.json");
        try (Partida partida = new Partida()) {
            // With the current file gone, migrarConfig must take over the old file and remove it.
            Files.delete(RUTA);
            Files.writeString(viejo, "{\"afijos\": {\"chance\": 0}, \"raro\": 3}");
            MigracionDeId.migrarConfig();
            assertFalse(Files.exists(viejo));
            assertEquals("Configuration reloaded", partida.correr("/bloodmoon recargar"));
            assertEquals(0.0, ObneDor.config().afijos().chance());
            String archivo = Files.readString(RUTA);
            // After the reload, the file holds the migrated chance of 0, defaults such as
            // velocidadVeloz 0.3 are filled in, and the unknown key raro is dropped.
            assertTrue(archivo.contains("\"velocidadVeloz\": 0.3") && !archivo.contains("raro"), archivo);
        } finally {
            Files.deleteIfExists(viejo);
        }
    }

    @Test
    void recargaFallidaYSinOperador() throws Exception {
        // The second game, built with false, can use zona but gets an unknown-command reply for
        // recargar.
        try (Partida partida = new Partida(); Partida otro = new Partida("en_us", false)) {
            var antes = ObneDor.config();
            // Three bad files are tried: a JSON array, a chance outside 0 to 1, and an idioma
            // other than en_us or es_ar. Each reports its reason, and assertSame then shows that
            // the loaded configuration object was kept.
            Files.writeString(RUTA, "[1]");
            assertTrue(partida.correr("/bloodmoon recargar").endsWith(": el archivo tiene que ser un objeto JSON ({ ... })"));
            Files.writeString(RUTA, "{\"afijos\": {\"chance\": 2}}");
            assertEquals("Could not reload the configuration: afijos.chance va de 0 a 1", partida.correr("/bloodmoon recargar"));
            Files.writeString(RUTA, "{\"idioma\": null}");
            assertEquals("Could not reload the configuration: idioma tiene que ser en_us o es_ar", partida.correr("/bloodmoon recargar"));
            assertSame(antes, ObneDor.config());
            assertTrue(otro.correr("/bloodmoon zona").startsWith("Zone level here: 1"));
            assertTrue(otro.correr("/bloodmoon recargar").startsWith("Unknown or incomplete command"));
        }
    }

    @Test
    void validarGuardaDivisoresYRangos() throws Exception {
        Path prueba = RUTA.resolveSibling("prueba.json");
        try {
            for (String caso : new String[] {"bloquesPorNivel=0", "nivelMaximo=0", "diasPorNivelExtra=-1",
                    "chanceDeCampeon=2", "nivelesPorMaterialDeArmadura=0", "nivelesPorTiradaExtra=0",
                    "afijos.chanceTeletransporte=-1", "afijos.ticksEntreParticulas=0", "estampida.chancePorMinuto=2",
                    "estampida.nivelesPorMobExtra=0", "estampida.distanciaMaxima=15", "lunaDeSangre.chance=2",
                    "lunaDeSangre.chanceDeCompania=-1", "jefeDeZona.chancePorMinuto=2", "jefeDeZona.vidaFuria=2",
                    "jefeDeZona.radioTiron=5"}) {
                String clave = caso.split("=")[0];
                // Turns the dotted case into nested JSON: afijos.chanceTeletransporte=-1 becomes
                // {"afijos": {"chanceTeletransporte": -1}}, closing two braces when there is a
                // dot.
                Files.writeString(prueba, "{\"" + caso.replace(".", "\": {\"").replace("=", "\": ") + (clave.contains(".") ? "}}" : "}"));
                var error = assertThrows(IllegalArgumentException.class, () -> ArchivoDeConfiguracion.leer(prueba));
                // The message must start with the key and a space, so each error names its
                // setting.
                assertTrue(error.getMessage().startsWith(clave + " "), caso + ": " + error.getMessage());
            }
        } finally {
            Files.deleteIfExists(prueba);
        }
    }
}
