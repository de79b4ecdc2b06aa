/*
 * Exercises champion affixes in a simulated game. Each test summons a level-40 zombie with one
 * affix through the bloodmoon invocar command, drives it with commands and tick steps, then checks
 * its attributes, health, effects, particles, sounds and the number of living mobs. The helpers
 * read the overworld's living mobs in arrival order, so the newest summon is the last element, and
 * they scan the particle list the test world records.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class AfijoTest {

    /** Los mobs vivos, en el orden en que llegaron. */
    private static List<Mob> mobs(Partida p) {
        // Keeps only Mob instances that are alive, in the world's entity-list order, which campeon
        // relies on.
        return p.server.overworld().entidades().stream().filter(e -> e instanceof Mob m && m.isAlive()).map(Mob.class::cast).toList();
    }

    private static Mob campeon(Partida p, String afijo) {
        p.correr("/bloodmoon invocar minecraft:zombie 40 " + afijo);
        // The champion was just summoned, so it is the newest living mob.
        return mobs(p).getLast();
    }

    private static boolean hay(Partida p, Object particula) {
        return p.server.overworld().particulas.stream().anyMatch(x -> x.tipo() == particula);
    }

    @Test
    void losModificadoresSiguenAlAfijoYNoQuedanRestos() {
        try (Partida p = new Partida()) {
            // With escala 0.5, the veloz champion's scale ends at 1.5 instead of 1, as checked
            // below.
            p.configurar("{\"afijos\": {\"escala\": 0.5}}");
            Mob mob = campeon(p, "veloz");
            var id = ObneDor.id("afijo");
            var armadura = mob.getAttribute(Attributes.ARMOR);
            assertNotNull(mob.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(id));
            assertEquals(1.5, mob.getAttributeValue(Attributes.SCALE));
            // Swapping the attached affix and reapplying must drop the veloz speed modifier under
            // the shared id and add the blindado ones: 6 armour and 0.5 knockback resistance.
            mob.setAttached(Afijo.AFIJO, Afijo.BLINDADO);
            Afijo.aplicarModificadores(mob);
            assertNull(mob.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(id));
            assertEquals(6.0, armadura.getModifier(id).amount());
            assertEquals(0.5, mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getModifier(id).amount());
            // With no affix left, reapplying removes the armour modifier and scale returns to 1.
            mob.removeAttached(Afijo.AFIJO);
            Afijo.aplicarModificadores(mob);
            assertNull(armadura.getModifier(id));
            assertEquals(1.0, mob.getAttributeValue(Attributes.SCALE));
        }
    }

    @Test
    void alPegarElVampiroSeCuraElVenenosoEnvenenaYElCongelanteEscarcha() {
        try (Partida p = new Partida()) {
            Mob vampiro = campeon(p, "vampiro");
            // The vampire first takes 10 with no attacker, then hits the player for 4. Health
            // ending at max minus 8 shows that the hit healed it by 2, with heart particles.
            p.correr("/damage @n 10");
            p.correr("/damage @s 4 by @n");
            assertEquals(vampiro.getMaxHealth() - 8, vampiro.getHealth(), 1e-4);
            assertTrue(hay(p, ParticleTypes.HEART));
            // Hitting itself for 4 leaves max minus 12, so that hit brought no healing.
            p.correr("/damage @n 4 by @n");
            assertEquals(vampiro.getMaxHealth() - 12, vampiro.getHealth(), 1e-4);
            // Each champion is killed before the next one is summoned, so only one is alive at a
            // time.
            p.correr("/kill @n");
            campeon(p, "venenoso");
            p.correr("/damage @s 1 by @n");
            assertTrue(p.jugador().hasEffect(MobEffects.POISON));
            p.correr("/kill @n");
            campeon(p, "congelante");
            p.correr("/damage @s 1 by @n");
            assertTrue(p.jugador().hasEffect(MobEffects.SLOWNESS));
            // Congelante adds 120 frozen ticks on top of slowness.
            assertEquals(120, p.jugador().getTicksFrozen());
            assertTrue(hay(p, ParticleTypes.SNOWFLAKE));
        }
    }

    @Test
    void elInvocadorTraeRefuerzosConTopeYEspera() {
        try (Partida p = new Partida()) {
            campeon(p, "invocador");
            p.correr("/tp 0.5 64 3.5");
            // One hit brings reinforcements: 3 living mobs is the champion plus two, and every one
            // without an affix targets the player.
            p.correr("/damage @n 1");
            assertEquals(3, mobs(p).size());
            assertTrue(mobs(p).stream().filter(m -> Afijo.de(m) == null).allMatch(m -> m.getTarget() == p.jugador()));
            // A second hit right away adds none, so the summoner has to wait.
            p.correr("/damage @n 1");
            assertEquals(3, mobs(p).size());
            // After each 200-tick wait, a hit adds two more mobs until the count stays at 7.
            for (int total : new int[] {5, 7, 7}) {
                p.correr("/tick step 200");
                p.correr("/damage @n 1");
                assertEquals(total, mobs(p).size());
            }
            var posibles = Afijo.posibles(EntityType.CREEPER.create(p.server.overworld(), EntitySpawnReason.COMMAND));
            // A creeper's possible affixes exclude invocador and vampiro.
            assertFalse(posibles.contains(Afijo.INVOCADOR) || posibles.contains(Afijo.VAMPIRO));
        }
    }

    @Test
    void elTeletransportadorSaltaJuntoAQuienLePega() {
        try (Partida p = new Partida()) {
            // A chance of 1.0 removes the roll, so any hit that qualifies teleports.
            p.configurar("{\"afijos\": {\"chanceTeletransporte\": 1.0}}");
            Mob mob = campeon(p, "teletransportador");
            p.correr("/tp 1000 64 0");
            p.correr("/damage @n 1");
            // From 1000 blocks away the hit doesn't move the champion: z stays at 3.5.
            assertEquals(3.5, mob.getZ());
            p.correr("/tp 20 64 20");
            p.correr("/damage @n 1");
            // A squared distance under 40 means within about 6.3 blocks of the player, now its
            // target.
            assertTrue(mob.distanceToSqr(p.jugador()) < 40);
            assertEquals(p.jugador(), mob.getTarget());
            p.correr("/tp -20 64 -20");
            p.correr("/damage @n 1");
            // An immediate third hit from the opposite side leaves it far away, showing a wait
            // between teleports.
            assertTrue(mob.distanceToSqr(p.jugador()) > 40);
            p.configurar("{\"afijos\": {\"chanceTeletransporte\": 0.0, \"segundosEntreTeletransportes\": 0}}");
            p.correr("/damage @n 1");
            // A chance of 0 with no wait still blocks the jump, so the roll gates it as well.
            assertTrue(mob.distanceToSqr(p.jugador()) > 40);
        }
    }

    @Test
    void elExplosivoRevientaAlPasarLaMecha() {
        try (Partida p = new Partida()) {
            campeon(p, "explosivo");
            p.correr("/summon minecraft:zombie 0 64 4");
            // This kills the explosive champion and starts its fuse: the primed sound plays at
            // once, the plain zombie is unhurt after 29 ticks and is hurt on the 30th.
            p.correr("/kill @n");
            // With the champion dead, the first living mob left is the plain zombie.
            Mob otro = mobs(p).getFirst();
            assertTrue(p.server.overworld().sonidos.stream().anyMatch(s -> s.sonido() == SoundEvents.CREEPER_PRIMED));
            p.correr("/tick step 29");
            assertEquals(otro.getMaxHealth(), otro.getHealth());
            p.correr("/tick step 1");
            assertTrue(otro.getHealth() < otro.getMaxHealth());
        }
    }

    @Test
    void lasParticulasSalenDeLosCampeonesVisiblesYCercanos() {
        try (Partida p = new Partida()) {
            Mob mob = campeon(p, "invocador");
            p.correr("/tick step 10");
            // A visible champion near the player gives off witch particles within 10 ticks.
            assertTrue(hay(p, ParticleTypes.WITCH));
            mob.setInvisible(true);
            // Clearing the recorded list means only particles from later steps count; none come
            // while it is invisible, while the player is 40 blocks away, or with particulas off.
            p.server.overworld().particulas.clear();
            p.correr("/tick step 10");
            assertFalse(hay(p, ParticleTypes.WITCH));
            mob.setInvisible(false);
            p.correr("/tp 0 64 40");
            p.correr("/tick step 10");
            assertFalse(hay(p, ParticleTypes.WITCH));
            p.correr("/tp 0 64 0");
            p.configurar("{\"afijos\": {\"particulas\": false}}");
            p.correr("/tick step 10");
            assertFalse(hay(p, ParticleTypes.WITCH));
        }
    }

    @Test
    void lasTareasCorrenAlTickSiguienteYLasDeUnMundoDescargadoSeDescartan() {
        try (Partida p = new Partida()) {
            int[] corridas = {0};
            // A task with delay 0 doesn't run at once, only on the next tick. The one given to a
            // freshly built Nether level never adds its 10, so the counter ends at 1.
            Eventos.programar(p.server.overworld(), 0, () -> corridas[0]++);
            Eventos.programar(new ServerLevel(p.server, Level.NETHER), 1, () -> corridas[0] += 10);
            assertEquals(0, corridas[0]);
            p.correr("/tick step 1");
            assertEquals(1, corridas[0]);
        }
    }
}
