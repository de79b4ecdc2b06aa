/*
 * Checks per-player language: an es_MX player gets the es_ar text, and fr_fr falls back to English
 * until the config's idioma forces es_ar, which then also applies to the console.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class IdiomaTest {

    @Test
    void cadaJugadorEnSuIdioma() {
        try (Partida espaniol = new Partida("es_MX", true); Partida frances = new Partida("fr_fr", true)) {
            assertTrue(espaniol.correr("/bloodmoon zona").startsWith("Nivel de la zona acá: 1"));
            assertTrue(frances.correr("/bloodmoon zona").startsWith("Zone level here: 1"));
            frances.configurar("{\"idioma\": \"es_ar\"}");
            assertTrue(frances.correr("/bloodmoon zona").startsWith("Nivel de la zona acá: 1"));
            frances.server.getCommands().performPrefixedCommand(
                    new CommandSourceStack(frances.server, null, Vec3.ZERO, frances.server.overworld(), 4), "bloodmoon zona");
            assertTrue(frances.salida.getLast().startsWith("[console] Nivel de la zona acá: 1"));
            // The level suffix is the second sibling of the name: a translatable key with fallback
            // "Nv. %s" and the level as its argument.
            assertEquals(new TranslatableContents("obnedor.nombre.nivel", "Nv. %s", new Object[] {5}),
                    NivelDeMob.nombre(EntityType.ZOMBIE, 5).getSiblings().get(1).getContents());
        }
    }

    @Test
    void marcasYNumeros() {
        // %2$s and %1$s pick arguments by position, plain %s takes the first, %% prints a percent,
        // and the missing third argument becomes empty.
        assertEquals("b de a, a: 100% y ", Idioma.tr("en_us", "%2$s de %1$s, %s: 100%% y %3$s", "a", "b").getString());
        assertEquals("1.26 4", Idioma.numero("en_us", 1.256) + " " + Idioma.numero("en_us", 4.0));
        // Numbers round to two decimals, drop a trailing .0, and use a comma in es_ar.
        assertEquals("1,26 -0,5", Idioma.numero("es_ar", 1.256) + " " + Idioma.numero("es_ar", -0.5));
    }
}
