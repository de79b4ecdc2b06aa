/*
 * Exercises mob levels. Natural spawns get a level, a name and scaled stats, and /bloodmoon
 * invocar summons a mob at a chosen level with optional affixes. Static helpers compute zone
 * levels, name colours and armour material. Most tests open a Partida, issue commands and read the
 * newest entity through ultimo. nivelDeZona, materialPorRango and the colour half of
 * colorYNombreReconocido call the helpers directly with the default configuration.
 */
package com.obnedor;

import static net.minecraft.ChatFormatting.*;
import static net.minecraft.world.entity.EntitySpawnReason.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.level.Level.*;
import static org.junit.jupiter.api.Assertions.*;

import com.obnedor.mixin.CreeperAccessor;
import java.io.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class NivelDeMobTest {
    /**
     * Prefixes the vanilla namespace, so que is an entity path optionally followed by a level and
     * affix words.
     */
    static String invocar(Partida p, String que) {
        return p.correr("/bloodmoon invocar minecraft:" + que);
    }

    static Mob ultimo(Partida p) {
        // Relies on entidades() keeping spawn order, so the last element is the mob just summoned.
        return (Mob) p.server.overworld().entidades().getLast();
    }

    @Test
    void aparicionNatural() {
        try (Partida p = new Partida()) {
            // Variation 0 and no champions make the level next to the player exactly 1. The blood
            // moon is off so that it adds no levels.
            p.configurar("{'variacion':0,'chanceDeCampeon':0,'nombreSiempreVisible':true,'vidaEnElNombre':false,'nivelRadioCreeper':1,"
                    + "'lunaDeSangre':{'activa':false}}");
            p.correr("/time set 14000");
            p.correr("/tick step 20");
            String datos = p.correr("/data get entity @n");
            // The two accepted max_health values allow for two outcomes at level 1. The regex also
            // requires a visible Lv. 1 name and the stored level 1.
            assertTrue(datos.matches(".* Lv\\. 1 at .* CustomNameVisible=true obnedor:nivel=1 .* max_health=(21.600|17.280) .*"), datos);
            var l = p.server.overworld();
            var pos = new BlockPos(5, 64, 0);
            // With nivelRadioCreeper 1, a level-1 creeper's blast radius is the vanilla 3 plus 1 ×
            // 1 = 4.
            assertEquals(4, ((CreeperAccessor) CREEPER.spawn(l, pos, NATURAL)).obnedor$getExplosionRadius());
            // Passive mobs, endermites and spawner-made zombies get no level name, even with
            // nombreSiempreVisible on.
            for (Mob otro : List.of(PIG.spawn(l, pos, NATURAL), ENDERMITE.spawn(l, pos, NATURAL), ZOMBIE.spawn(l, pos, SPAWNER))) {
                assertNull(otro.getCustomName());
            }
        }
    }

    @Test
    void equipoPorNivel() {
        try (Partida p = new Partida()) {
            // porNivel 1 with tope 1 makes the extra-armour chance 1 at any level.
            p.configurar("{'chanceArmaduraExtra':{'porNivel':1,'tope':1}}");
            invocar(p, "zombie 40");
            var pechera = ultimo(p).getItemBySlot(CHEST);
            assertTrue(pechera.is(IRON_CHESTPLATE) && pechera.isEnchanted() && ultimo(p).getItemBySlot(HEAD).isEmpty());
            // Higher levels lower the drop chance: 0.165 for the chestplate at level 40, and 0.085
            // for the netherite helmet at level 80.
            assertEquals(0.165F, ultimo(p).getDropChances().byEquipment(CHEST), 1e-6);
            invocar(p, "vindicator 80");
            assertTrue(ultimo(p).getItemBySlot(HEAD).is(NETHERITE_HELMET));
            assertEquals(0.085F, ultimo(p).getDropChances().byEquipment(HEAD));
        }
    }

    @Test
    void vidaEnElNombre() {
        try (Partida p = new Partida()) {
            invocar(p, "zombie 40 vampiro");
            Mob mob = ultimo(p);
            // A zombie's base health of 20 scales to 84 at level 40, and after 5 damage the name
            // shows 79/84.
            assertEquals("Applied 5.0 damage to Zombie Lv. 40 [Vampiric] ❤ 79/84", p.correr("/damage @n 5"));
            mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(30);
            // With a base of 30 the maximum becomes 126 (84 × 30 / 20), so level scaling
            // multiplies the base. The name refreshes without any new damage.
            assertEquals("Zombie Lv. 40 [Vampiric] ❤ 79/126", mob.getCustomName().getString());
            // Once a custom name replaces the generated one, later damage leaves it untouched.
            mob.setCustomName(Component.literal("Pepe"));
            p.correr("/damage @n 5");
            assertEquals("Pepe", mob.getCustomName().getString());
        }
    }

    @Test
    void registroDeMuerte() {
        // System.err is swapped to capture the death log and is restored in finally, even if the
        // game throws.
        PrintStream err = System.err;
        var registro = new ByteArrayOutputStream();
        try (Partida p = new Partida()) {
            System.setErr(new PrintStream(registro, true));
            invocar(p, "zombie 5");
            p.correr("/kill @n");
            invocar(p, "zombie 5");
            ultimo(p).setCustomName(Component.literal("Pepe"));
            p.correr("/kill @n");
        } finally {
            System.setErr(err);
        }
        // The generated name must not count as a custom name for the death log: only Pepe is
        // logged, and no line carries "Lv. 5".
        assertTrue(registro.toString().contains("Named entity Monster['Pepe'") && !registro.toString().contains("Lv. 5"));
    }

    @Test
    void conversion() {
        try (Partida p = new Partida()) {
            invocar(p, "zombie 30 vampiro");
            // Conversion to a drowned keeps level 30 and the affix, and it recomputes health for
            // the new type to 68.
            Mob ahogado = ultimo(p).convertTo(DROWNED, new ConversionParams(true));
            assertEquals("Drowned Lv. 30 [Vampiric] ❤ 68/68", ahogado.getCustomName().getString());
            // Converting to a pig, which cannot have a level, leaves no generated name.
            assertNull(ahogado.convertTo(PIG, new ConversionParams(false)).getCustomName());
        }
    }

    @Test
    void invocar() {
        try (Partida p = new Partida()) {
            assertEquals("Summoned Zombie Lv. 40 [Vampiric] ❤ 84/84", invocar(p, "zombie 40 vampiro"));
            // A squared distance of 9 puts the summoned mob three blocks from the player.
            assertEquals(9.0, ultimo(p).distanceToSqr(p.jugador()));
            assertEquals("Unknown affix: nada", invocar(p, "zombie 5 nada"));
            assertEquals("That creature cannot have a level", invocar(p, "pig 5"));
            // The two refused commands spawn nothing, so only the player and the first zombie are
            // counted.
            assertEquals(2, p.server.overworld().entidades().size());
            var d = p.server.getCommands().getDispatcher();
            // The suggestions for the affix word list every affix starting with "v". Sorting
            // removes any dependence on suggestion order.
            assertEquals(List.of("vampiro", "veloz", "venenoso"), d.getCompletionSuggestions(d.parse("bloodmoon invocar minecraft:zombie 5 v",
                    CommandSourceStack.de(p.jugador()))).join().getList().stream().map(s -> s.getText()).sorted().toList());
        }
        // Without operator rights the command is refused, leaving only the player in the world.
        try (Partida p = new Partida("en_us", false)) {
            invocar(p, "zombie 5");
            assertEquals(1, p.server.overworld().entidades().size());
        }
    }

    /**
     * Distances are measured from x = 100 along the same row, with the default configuration apart
     * from variacion.
     */
    static int zona(ResourceKey<Level> dimension, int x, int variacion) {
        return NivelDeZona.calcular(dimension, new BlockPos(100, 64, 0), new BlockPos(x, 64, 0),
                Configuracion.POR_DEFECTO.conVariacion(variacion), RandomSource.create());
    }

    @Test
    void nivelDeZona() {
        // In the Overworld, 450 blocks from x = 100 gives 5, and x = 30000 is held at 100. The
        // Nether and End expectations are written as sums, with 20 and 40 as their last terms.
        assertEquals(List.of(5, 1 + 7 + 20, 1 + 3 + 40, 100, 20), List.of(zona(OVERWORLD, 550, 0), zona(NETHER, 100, 0),
                zona(END, 300, 0), zona(OVERWORLD, 30000, 0), NivelDeZona.porTiempo(500, Configuracion.POR_DEFECTO)));
        // With variation 2, the level 5 at x = 550 may move by up to 2 either way (3 to 7), and it
        // never drops below 1 at the origin.
        for (int i = 0; i < 50; i++) {
            int nivel = zona(OVERWORLD, 550, 2);
            assertTrue(nivel >= 3 && nivel <= 7 && zona(OVERWORLD, 100, 2) >= 1);
        }
    }

    @Test
    void colorYNombreReconocido() {
        // Colour bands start at 20, 40, 60 and 80: 19 is still gray, and 100 stays gold.
        Map.of(19, GRAY, 20, GREEN, 40, BLUE, 60, DARK_PURPLE, 80, GOLD, 100, GOLD).forEach((nivel, color) ->
                assertEquals(TextColor.fromLegacyFormat(color), NivelDeMob.nombre(ZOMBIE, nivel).getStyle().getColor()));
        Component ingles = NivelDeMob.nombre(ZOMBIE, 7);
        try (Partida p = new Partida()) {
            p.configurar("{'idioma':'es_ar'}");
            Mob zombi = ZOMBIE.create(p.server.overworld(), COMMAND);
            zombi.setAttached(NivelDeMob.NIVEL, 7);
            // Switching idioma changes the generated name, so the checks below must accept names
            // in either language.
            assertNotEquals(ingles, NivelDeMob.nombre(ZOMBIE, 7));
            // A gray plain-text name with the Spanish tag counts as the mod's own, but a level-8
            // name on a level-7 mob does not, so the level must match too.
            Map.of(ingles, true, NivelDeMob.nombre(ZOMBIE, 7), true, ZOMBIE.getDescription().copy().append(" [Nv 7]").withStyle(GRAY), true,
                    NivelDeMob.nombre(ZOMBIE, 8), false).forEach((nombre, delMod) -> {
                zombi.setCustomName(nombre);
                assertEquals(delMod, NivelDeMob.esNombreDelMod(zombi), nombre.getString());
            });
        }
    }

    @Test
    void materialPorRango() {
        var r = RandomSource.create();
        // Levels 19, 59, 60 and 500 map to leather, iron, diamond and netherite. Level 20 picks
        // randomly between chainmail and gold, so it is checked separately.
        assertEquals(List.of(LEATHER_CHESTPLATE, IRON_CHESTPLATE, DIAMOND_CHESTPLATE, NETHERITE_CHESTPLATE),
                List.of(19, 59, 60, 500).stream().map(n -> EquipoPorNivel.material(n, r).pechera()).toList());
        assertTrue(List.of(CHAINMAIL_CHESTPLATE, GOLDEN_CHESTPLATE).contains(EquipoPorNivel.material(20, r).pechera()));
    }
}
