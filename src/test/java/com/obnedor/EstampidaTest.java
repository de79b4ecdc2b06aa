/*
 * Tests the stampede event through the bloodmoon evento estampida command and tick steps. It
 * covers the random trigger at night, command failures, placement of the spawned mobs,
 * once-per-second upkeep of the boss bar and mob list, the win and loss endings, and the mob count
 * formula. apurado checks for the estampida speed modifier that stampede mobs carry.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class EstampidaTest {
    static final String E = "/bloodmoon evento estampida";

    static boolean apurado(Mob mob) {
        return mob.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(ObneDor.id("estampida"));
    }

    @Test
    void elSorteoCaeDeNocheYDespuesEspera() {
        try (Partida p = new Partida()) {
            // A chance of 1 per minute and minimum level 0 make it certain at night; the blood
            // moon is off. Nothing happens in daytime, one starts after time is set to 14000, and
            // none starts in the next 1200 ticks even with its mobs gone.
            p.configurar("{\"lunaDeSangre\":{\"activa\":false},\"estampida\":{\"chancePorMinuto\":1,\"nivelMinimo\":0}}");
            assertFalse(p.correr("/tick step 1200").contains("Stampede"));
            p.correr("/time set 14000");
            assertTrue(p.correr("/tick step 1200").contains("[title] Stampede!"));
            Estampida.mobs(p.jugador()).forEach(Mob::discard);
            assertFalse(p.correr("/tick step 1200").contains("[title]"));
        }
    }

    @Test
    void elComandoLaLargaOFallaConMotivo() {
        // j is declared outside the try so that it can be checked after the game closes.
        ServerPlayer j;
        try (Partida p = new Partida("es_ar", true)) {
            j = p.jugador();
            // 1000 blocks away there is no room to place it, and no last-stampede time is
            // recorded.
            p.correr("/tp 1000 64 0");
            assertEquals("No se pudo largar la estampida: No hay lugar alrededor de Jugador para una estampida", p.correr(E));
            assertNull(j.getAttached(Estampida.ULTIMA));
            p.correr("/tp 0.5 64 0.5");
            String salida = p.correr(E);
            List<Mob> mobs = Estampida.mobs(j);
            assertTrue(salida.endsWith("[boss bar] Estampida (red, progress, 100%)\n[subtitle] Se te vienen encima " + mobs.size()
                    + " criaturas\n[title] ¡Estampida!\nSe le largó una estampida a Jugador"));
            for (Mob m : mobs) {
                double d = Math.sqrt(m.distanceToSqr(j));
                // Every mob is a stampede type, 23 to 33 blocks from the player, within about 34.6
                // blocks of the first mob (squared distance under 1200), targets the player and is
                // sped up.
                assertTrue(m.is(Estampida.TIPOS) && d > 23 && d < 33 && m.distanceToSqr(mobs.getFirst()) < 1200 && m.getTarget() == j && apurado(m));
            }
            // The first mob is at least level 10 and has an affix.
            assertTrue(NivelDeMob.nivel(mobs.getFirst()) >= 10 && Afijo.de(mobs.getFirst()) != null);
            assertEquals("No se pudo largar la estampida: Jugador ya tiene una estampida encima", p.correr(E));
            assertEquals("No player was found", p.correr(E + " Nadie"));
        }
        // Once the game is closed, the player no longer counts as having an active stampede.
        assertFalse(Estampida.activa(j));
    }

    @Test
    void cadaSegundoSacaAlQueSeFue() {
        try (Partida p = new Partida()) {
            p.correr(E);
            List<Mob> mobs = Estampida.mobs(p.jugador());
            mobs.get(0).discard();
            mobs.get(1).setTarget(null);
            // With one mob removed and another losing its target, one second later the bar shows
            // the surviving share (7 of 8 rounds to 88%) and the target is set back to the player.
            assertTrue(p.correr("/tick step 20").contains("progress, " + Math.round(100F * (mobs.size() - 1) / mobs.size()) + "%)"));
            assertTrue(Estampida.mobs(p.jugador()).size() == mobs.size() - 1 && mobs.get(1).getTarget() == p.jugador());
        }
    }

    @Test
    void matarlosATodosDaElPremio() {
        try (Partida p = new Partida()) {
            p.correr(E);
            // Each mob is hit for 1000 at the nearest. The next second gives an inventory reward
            // and the win title, and the bar removal comes last.
            Estampida.mobs(p.jugador()).forEach(mob -> p.correr("/damage @n 1000"));
            String fin = p.correr("/tick step 20");
            assertTrue(fin.contains("[inventory] +") && fin.contains("[title] Stampede beaten!") && fin.endsWith("[boss bar removed] Stampede"));
        }
    }

    @Test
    void terminaSinPremio() {
        try (Partida p = new Partida()) {
            p.correr(E);
            Mob mob = Estampida.mobs(p.jugador()).getFirst();
            p.correr("/tp 0 64 0 minecraft:the_nether");
            // Moving to the Nether ends it within a second with only the bar removal, and the mob
            // loses its speed modifier.
            assertEquals("Stepping 20 tick(s)\n[boss bar removed] Stampede", p.correr("/tick step 20"));
            assertFalse(apurado(mob));
            p.correr("/tp 0 64 0 minecraft:overworld");
            p.correr(E);
            var muerto = p.jugador();
            p.correr("/damage Jugador 1000");
            assertTrue(p.correr("/tick step 20").contains("[action bar] The stampede ran you over"));
            // The player respawned as a new one, and the cooldown came along.
            assertTrue(p.jugador() != muerto && p.jugador().hasAttached(Estampida.ULTIMA));
        }
    }

    @Test
    void cuantosConTopeYAlMenosUno() {
        int[][] casos = {{0, 6, 16, 6}, {9, 6, 16, 6}, {10, 6, 16, 7}, {25, 6, 16, 8}, {500, 6, 16, 16}, {0, 0, 0, 1}};
        for (int[] c : casos) {
            // Columns are level, base, maximum and expected. Here base 6 gains one per 10 levels
            // (10 gives 7, 25 gives 8), 500 is held at 16, and a base and maximum of 0 still give
            // 1.
            assertEquals(c[3], Estampida.cuantos(c[0], new Configuracion.Estampida(true, 0, 0, 0, c[1], 10, c[2], 24, 32, 0, 180)));
        }
    }

    @Test
    void ganaConLaMitadYElTiempoVaDespues() {
        try (Partida p = new Partida()) {
            // Four mobs and a 1-second limit. Killing 2, half of them, wins; killing 1 or none
            // ends with scattered. With kills, the rest are discarded so that the result depends
            // only on kills.
            p.configurar("{\"estampida\":{\"mobsBase\":4,\"mobsMaximos\":4,\"segundosMaximos\":1}}");
            for (int muertos = 2; muertos >= 0; muertos--) {
                p.correr(E);
                for (int i = 0; i < muertos; i++) {
                    p.correr("/damage @n 1000");
                }
                if (muertos > 0) {
                    Estampida.mobs(p.jugador()).forEach(Mob::discard);
                }
                String fin = p.correr("/tick step 20");
                assertEquals(muertos == 2, fin.contains("Stampede beaten!"));
                assertEquals(muertos < 2, fin.contains("[action bar] The stampede scattered"));
            }
        }
    }
}
