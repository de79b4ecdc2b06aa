/*
 * Tests level-based loot. The partida helper fixes the config so that counts are predictable,
 * matar summons a mob through NivelDeMobTest.invocar and kills it with a huge /damage from the
 * player, and cuantos counts the reported drop lines that match an item pattern. The tests cover
 * extra rolls, rare tiers, boss loot, experience, the kill without a player, and the pure
 * functions behind them.
 */
package com.obnedor;

import static com.obnedor.BotinPorNivel.*;
import static com.obnedor.BotinPorNivel.Botin.*;
import static com.obnedor.NivelDeMobTest.invocar;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class BotinPorNivelTest {
    /** Hasta 3 tiradas extra, raro y legendario seguros, sin épico ni armadura, jefe 80 niveles arriba. */
    static Partida partida() {
        Partida p = new Partida();
        // Variation 0 and chances of only 0 or 1 take randomness out of the counts below.
        p.configurar("{'tiradasExtraMaximas':3,'chanceArmaduraExtra':{'porNivel':0,'tope':0},'variacion':0,"
                + "'jefeDeZona':{'nivelesExtra':80},'botinRaro':{'chance':1},'botinEpico':{'chance':0},'botinLegendario':{'chance':1}}");
        return p;
    }

    /** El jugador mata al mob invocado. */
    static String matar(Partida p, String mob) {
        invocar(p, mob);
        return p.correr("/damage @n 1000000");
    }

    static long cuantos(String salida, String item) {
        // The item goes into a regex alternation, so an empty string matches every drop line and
        // a|b matches either item.
        return salida.lines().filter(l -> l.matches("\\[drop].*(" + item + ").*")).count();
    }

    @Test
    void tiradasExtra() {
        try (Partida p = partida()) {
            assertEquals(3, cuantos(matar(p, "ravager 32"), "saddle"));
            // A ravager drops one saddle per roll. Level 32 adds 2 rolls, giving 3 saddles, while
            // level 100 is held by the cap of 3 extra rolls, giving 4.
            assertEquals(4, cuantos(matar(p, "ravager 100"), "saddle"));
        }
    }

    @Test
    void botinRaro() {
        try (Partida p = partida()) {
            for (int nivel : new int[] {19, 50, 80}) {
                String salida = matar(p, "zombie " + nivel);
                // Drops other than rotten flesh are the rare ones: 19 gives none, 50 gives raro,
                // and 80 gives raro and legendario, since epic is set to 0. That is level / 40.
                assertEquals(nivel / 40, cuantos(salida, "") - cuantos(salida, "rotten"));
            }
        }
    }

    @Test
    void botinDeJefe() {
        try (Partida p = partida()) {
            p.correr("/bloodmoon evento jefe");
            var jefe = p.server.overworld().entidades().stream().filter(JefeDeZona::esJefe).findFirst().orElseThrow();
            // 81 is the configured 80 extra levels on top of level 1 at this spot.
            assertEquals(81, NivelDeMob.nivel(jefe));
            p.correr("/tp " + jefe.getX() + " " + jefe.getY() + " " + jefe.getZ());
            // El legendario de su nivel y el de jefe
            assertEquals(2, cuantos(p.correr("/damage @n 1000000"), "diamond|netherite|totem|enchanted"));
        }
    }

    @Test
    void experienciaAlMatar() {
        try (Partida p = new Partida()) {
            assertTrue(matar(p, "zombie 100").contains("[experience] 30"));
            // A level 100 zombie gives 30 experience and a level 1 zombie gives 5, matching
            // experiencia(5, 100) = 30 below.
            assertTrue(matar(p, "zombie 1").contains("[experience] 5\n"));
        }
    }

    @Test
    void sinJugadorNoHayExtras() {
        try (Partida p = partida()) {
            invocar(p, "ravager 100");
            // Killed by /kill with no player involved, the ravager drops only its saddle: no extra
            // rolls, rare loot or experience lines.
            assertEquals(List.of("[drop] 1 minecraft:saddle"), p.correr("/kill @n").lines().filter(l -> l.startsWith("[")).toList());
        }
    }

    @Test
    void tiradasRarezasYExperienciaPorNivel() {
        assertEquals(List.of(0, 0, 1, 2, 6), Stream.of(0, 15, 16, 47, 200).map(BotinPorNivel::tiradasExtra).toList());
        assertEquals(List.of(List.of(), List.of(), List.of(RARO), List.of(RARO, EPICO), List.of(RARO, EPICO, LEGENDARIO)),
                Stream.of(0, 19, 20, 50, 80).map(BotinPorNivel::botinesRaros).toList());
        // mejorBotin returns the better of the given tier and the best one the level unlocks: at
        // 50 rare becomes epic, at 80 epic becomes legendary, and at 0 epic stays.
        assertEquals(List.of(EPICO, EPICO, EPICO, LEGENDARIO),
                List.of(mejorBotin(0, EPICO), mejorBotin(20, EPICO), mejorBotin(50, RARO), mejorBotin(80, EPICO)));
        assertEquals(List.of(10, 13, 30), List.of(experiencia(10, 0), experiencia(10, 5), experiencia(5, 100)));
    }
}
