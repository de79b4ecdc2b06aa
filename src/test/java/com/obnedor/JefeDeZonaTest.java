/*
 * Tests the zone boss through the bloodmoon evento jefe command: spawning with escorts, the random
 * trigger and its days-long wait, the boss bar with a single enrage, abandonment, timed abilities,
 * death messages and loot, tracking across unload and reload, and ability choice by distance. SIN
 * is an unclosed JSON prefix that sets invocador reinforcements and escorts to 0; each caller adds
 * its own boss settings and the closing braces. The helpers list live mobs within 64 blocks of the
 * player split by the boss flag, add a second player at the origin, and place the player at a
 * given distance before asking elegirHabilidad.
 */
package com.obnedor;

import static com.obnedor.JefeDeZona.Habilidad.ONDA;
import static com.obnedor.JefeDeZona.Habilidad.TIRON;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class JefeDeZonaTest {
    static final String SIN = "{\"afijos\":{\"refuerzosInvocador\":0},\"jefeDeZona\":{\"escoltas\":0";

    static List<Mob> mobs(Partida p, boolean jefes) {
        return p.jugador().level().getEntitiesOfClass(Mob.class, p.jugador().getBoundingBox().inflate(64),
                m -> m.isAlive() && JefeDeZona.esJefe(m) == jefes);
    }

    static Mob jefe(Partida p, String config) {
        p.configurar(config);
        p.correr("/bloodmoon evento jefe");
        return mobs(p, true).getFirst();
    }

    static ServerPlayer otro(Partida p) {
        ServerPlayer otro = new ServerPlayer(p.server, p.jugador().level(), "Otro", new ClientInformation("es_ar"), 0);
        otro.setPos(0, 64, 0);
        p.jugador().level().addFreshEntity(otro);
        return otro;
    }

    static JefeDeZona.Habilidad a(Mob jefe, ServerPlayer j, double d) {
        j.setPos(jefe.getX() + d, jefe.getY(), jefe.getZ());
        // Each call gets a fresh random source, so repeated calls can return different abilities
        // when more than one fits.
        return JefeDeZona.elegirHabilidad(jefe, ObneDor.config().jefeDeZona(), RandomSource.create());
    }

    @Test
    void elSorteoEsperaLosDiasEntreJefes() {
        try (Partida p = new Partida()) {
            p.configurar(SIN + ",\"chancePorMinuto\":1,\"nivelMinimo\":0}}");
            assertTrue(p.correr("/tick step 1200").contains("[title] Zone Boss"));
            mobs(p, true).getFirst().discard();
            assertFalse(p.correr("/tick step 1200").contains("Zone"));
            // Moving the recorded last boss back two 24000-tick days from 3600 lets the next
            // minute's roll spawn one again.
            p.jugador().setAttached(JefeDeZona.ULTIMO, 3600L - 2 * 24000);
            assertTrue(p.correr("/tick step 1200").contains("Zone"));
        }
    }

    @Test
    void elComandoTraeJefeYEscoltas() {
        try (Partida p = new Partida()) {
            Mob jefe = jefe(p, "{}");
            String nombre = NivelDeMob.nombreSinVida(jefe).getString();
            assertTrue(p.salida.getLast().equals("Summoned " + nombre) && p.salida.contains("[subtitle] " + nombre + " is coming for you"));
            double d = Math.sqrt(jefe.distanceToSqr(p.jugador()));
            // The boss appears 15 to 25 blocks away, scaled above 1.39, persistent, glowing, at
            // least level 20 and at full health.
            assertTrue(jefe.is(JefeDeZona.TIPOS_OVERWORLD) && d > 15 && d < 25 && jefe.getScale() > 1.39 && jefe.isPersistenceRequired()
                    && jefe.hasGlowingTag() && NivelDeMob.nivel(jefe) >= 20 && jefe.getHealth() == jefe.getMaxHealth());
            var equipo = p.server.getScoreboard().getPlayersTeam(jefe.getScoreboardName());
            // The boss joins team bloodmoon.jefe, coloured dark purple.
            assertEquals("bloodmoon.jefe Optional[DARK_PURPLE]", equipo.getName() + " " + equipo.getColor());
            // With default settings it brings three non-boss escorts.
            assertEquals(3, mobs(p, false).size());
            p.correr("/tp 1000 64 0");
            // 1000 blocks out there is no room to place a boss.
            assertEquals("There is no room for a zone boss near Jugador", p.correr("/bloodmoon evento jefe"));
        }
    }

    @Test
    void laBarraLaFuriaUnaVezYElAbandono() {
        try (Partida p = new Partida()) {
            Mob jefe = jefe(p, SIN + ",\"segundosAbandonado\":1}}");
            String nombre = NivelDeMob.nombreSinVida(jefe).getString();
            assertTrue(p.correr("/tick step 20").contains("[boss bar] " + nombre + " (purple, notched_10, 100%)"));
            // Losing 70% of its health enrages it within a second, and the bar turns red at 30%.
            p.correr("/damage @n " + jefe.getMaxHealth() * 0.7F);
            String furia = p.correr("/tick step 20");
            assertTrue(furia.contains("[action bar] The boss is enraged!") && furia.contains(nombre + " · Enraged (red, notched_10, 30%)"));
            JefeDeZona.enfurecer(jefe, ObneDor.config().jefeDeZona());
            // Calling enfurecer again gives no second enraged message.
            assertFalse(p.correr("/tick step 20").contains("enraged"));
            // Two non-boss mobs exist although escorts and reinforcements are 0, so they came with
            // the enrage.
            assertEquals(2, mobs(p, false).size());
            p.correr("/tp 100 64 0");
            // 100 blocks away, one second removes the bar but keeps the boss; with
            // segundosAbandonado 1, the next second discards it.
            assertTrue(p.correr("/tick step 20").contains("[boss bar removed] " + nombre) && !jefe.isRemoved());
            p.correr("/tick step 20");
            assertEquals(Mob.RemovalReason.DISCARDED, jefe.getRemovalReason());
        }
    }

    @Test
    void lasHabilidadesAvisanYPeganAlSegundo() {
        try (Partida p = new Partida()) {
            Mob jefe = jefe(p, SIN + ",\"danioOnda\":0.1}}");
            ServerPlayer j = p.jugador();
            // After 200 ticks the pull is announced, but slowness only lands a second later, with
            // the player's velocity pointing toward the boss.
            assertTrue(p.correr("/tick step 200").contains("[action bar] The boss is about to pull you in!") && !j.hasEffect(MobEffects.SLOWNESS));
            p.correr("/tick step 20");
            assertTrue(j.hasEffect(MobEffects.SLOWNESS) && j.getDeltaMovement().x * (jefe.getX() - j.getX()) > 0);
            p.correr("/tp " + (jefe.getX() + 3) + " 64 " + jefe.getZ());
            // At 3 blocks the shockwave is chosen; with danioOnda 0.1 the player loses health but
            // survives.
            assertTrue(p.correr("/tick step 200").contains("[action bar] The boss is charging a shockwave!"));
            assertTrue(j.getHealth() < 20 && j.getHealth() > 0);
        }
    }

    @Test
    void alCaerAvisaYSueltaBotinEpico() {
        try (Partida p = new Partida()) {
            p.correr("/tp 0 64 0 minecraft:the_nether");
            otro(p);
            Mob jefe = jefe(p, SIN + "}}");
            assertTrue(jefe.is(JefeDeZona.TIPOS_NETHER));
            String nombre = NivelDeMob.nombreSinVida(jefe).getString();
            p.correr("/tp " + (jefe.getX() + 1) + " 64 " + jefe.getZ());
            String muerte = p.correr("/damage @n 99999");
            // The second player speaks es_ar, so the fall is announced once in English and once as
            // "Cayó", and one of the listed valuables drops.
            assertTrue(muerte.contains(nombre + " has fallen\n") && muerte.contains("Cayó " + nombre + "\n") && muerte.matches("(?s).*\\[drop] \\d+ "
                    + "minecraft:(diamond|\\w*golden_apple|experience_bottle|emerald|saddle|netherite_\\w+|totem_of_undying)\\b.*"), muerte);
        }
    }

    @Test
    void alDescargarseSueltaLaBarraYAlCargarseVuelveASeguirse() {
        try (Partida p = new Partida()) {
            Mob jefe = jefe(p, SIN + "}}");
            jefe.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            // Unloading to a chunk releases the boss bar.
            assertNull(JefeDeZona.barra(jefe));
            // Read back from disk: a new entity with the same saved data.
            Mob cargado = (Mob) jefe.getType().create(p.jugador().level(), EntitySpawnReason.LOAD);
            // Copying the attached data is what marks the new entity as the boss, and adding it to
            // the level gives it a bar again.
            cargado.datosAdjuntos().putAll(jefe.datosAdjuntos());
            p.jugador().level().addFreshEntity(cargado);
            assertNotNull(JefeDeZona.barra(cargado));
        }
    }

    @Test
    void laHabilidadSegunLosAnillos() {
        try (Partida p = new Partida()) {
            Mob jefe = jefe(p, SIN + "}}");
            ServerPlayer j = p.jugador();
            // Up to 6 blocks gives ONDA, over 6 and up to 24 gives TIRON, and beyond 24 gives
            // nothing.
            assertEquals(Arrays.asList(ONDA, ONDA, TIRON, TIRON, null), Arrays.asList(a(jefe, j, 0), a(jefe, j, 6), a(jefe, j, 6.01), a(jefe, j, 24), a(jefe, j, 24.01)));
            otro(p).setPos(jefe.getX() + 3, jefe.getY(), jefe.getZ());
            for (GameType modo : List.of(GameType.SURVIVAL, GameType.CREATIVE)) {
                j.setGameMode(modo);
                Set<JefeDeZona.Habilidad> vistas = new HashSet<>();
                for (int i = 0; i < 40; i++) {
                    vistas.add(a(jefe, j, 20));
                }
                // With another player 3 blocks away and this one at 20, survival allows both
                // abilities over 40 tries, while creative gives only ONDA, as if only the nearer
                // player counted.
                assertEquals(modo == GameType.SURVIVAL ? Set.of(ONDA, TIRON) : Set.of(ONDA), vistas);
            }
        }
    }
}
