package com.obnedor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Lo que la criatura suelta al morir según su nivel: tiradas extra de su propia
 * tabla de botín, un ítem raro de la tabla de cada rareza a la que haya llegado y,
 * si es jefe, el botín de jefe.
 */
public final class BotinPorNivel {

    /** Qué entidades nunca sueltan tiradas extra. */
    public static final TagKey<EntityType<?>> SIN_TIRADAS_EXTRA =
        TagKey.create(Registries.ENTITY_TYPE, ObneDor.id("sin_tiradas_extra"));

    /** Qué entidades sueltan sus tiradas extra con una chance según su nivel — el resto las suelta siempre. */
    public static final TagKey<EntityType<?>> TIRADAS_EXTRA_POR_CHANCE =
        TagKey.create(Registries.ENTITY_TYPE, ObneDor.id("tiradas_extra_por_chance"));

    private BotinPorNivel() {
    }

    /** Cuántas veces más tira su botín según su nivel. */
    public static int tiradasExtra(int nivel) {
        Configuracion config = ObneDor.config();
        // Integer division rounds down, capped at tiradasExtraMaximas. For example, with 5 levels
        // per roll and a maximum of 3, level 12 gives 2 rolls and level 40 gives 3.
        // nivelesPorTiradaExtra must be non-zero or this throws ArithmeticException.
        return Math.min(nivel / config.nivelesPorTiradaExtra(), config.tiradasExtraMaximas());
    }

    /**
     * La chance de que salga cada tirada extra: ninguna para las que no tienen tiradas
     * extra, la de la configuración para su nivel si van por chance, y segura para el resto.
     */
    public static double chanceTiradaExtra(Mob mob) {
        // This tag is checked first, so a type in both tags never rolls extra.
        if (mob.is(SIN_TIRADAS_EXTRA)) {
            return 0.0;
        }
        if (mob.is(TIRADAS_EXTRA_POR_CHANCE)) {
            return ObneDor.config().chanceTiradaExtra().en(NivelDeMob.nivel(mob));
        }
        return 1.0;
    }

    /**
     * Vuelve a tirar la tabla de botín de la criatura una vez por cada tirada extra,
     * cada una con su chance.
     */
    public static void soltarTiradasExtra(Mob mob, ServerLevel level, DamageSource origen) {
        int tiradas = tiradasExtra(NivelDeMob.nivel(mob));
        double chance = chanceTiradaExtra(mob);
        // Returning here skips the loot table lookup and never touches the mob's random source.
        if (tiradas == 0 || chance <= 0.0) {
            return;
        }
        // A mob with no loot table drops nothing extra.
        mob.getLootTable().ifPresent(tabla -> {
            for (int i = 0; i < tiradas; i++) {
                // A certain chance skips the random draw, so guaranteed rolls consume no random
                // numbers.
                if (chance >= 1.0 || mob.getRandom().nextDouble() < chance) {
                    mob.dropFromLootTable(level, origen, true, tabla);
                }
            }
        });
    }

    /**
     * Qué rarezas tiran a este nivel, en el orden de {@link Botin}: de la más común a la
     * más rara. A nivel 0, ninguna.
     */
    public static List<Botin> botinesRaros(int nivel) {
        List<Botin> botines = new ArrayList<>();
        // Level 0 gets nothing, even if a rarity's nivelMinimo is 0 or lower.
        if (nivel == 0) {
            return botines;
        }
        for (Botin botin : Botin.values()) {
            // The result follows the enum declaration order, not nivelMinimo, so reordering Botin
            // changes this list.
            if (nivel >= botin.rareza().nivelMinimo()) {
                botines.add(botin);
            }
        }
        return botines;
    }

    /**
     * Suelta, por cada rareza que corresponda a su nivel, chance mediante, un ítem sacado
     * de su tabla. Puede no soltar nada.
     */
    public static void soltarBotinRaro(Mob mob, ServerLevel level, DamageSource origen) {
        for (Botin botin : botinesRaros(NivelDeMob.nivel(mob))) {
            // Each rarity rolls on its own, so one death can drop several rare items or none.
            if (mob.getRandom().nextDouble() < botin.rareza().chance()) {
                mob.dropFromLootTable(level, origen, true, botin.tabla());
            }
        }
    }

    /** La rareza más alta a la que llega este nivel, nunca por debajo de {@code minimo}. */
    public static Botin mejorBotin(int nivel, Botin minimo) {
        // If the level reaches no rarity above minimo, minimo itself is returned.
        Botin mejor = minimo;
        for (Botin botin : botinesRaros(nivel)) {
            // Declaration order alone decides which rarity counts as best.
            if (botin.ordinal() > mejor.ordinal()) {
                mejor = botin;
            }
        }
        return mejor;
    }

    /**
     * Suelta, en la muerte de un jefe, un botín de la mejor rareza a la que llegue su
     * nivel, como mínimo épico.
     */
    public static void soltarBotinDeJefe(Mob mob, ServerLevel level, DamageSource origen) {
        if (!JefeDeZona.esJefe(mob)) return;
        // A boss always drops something, at least from the epic table, even at level 0.
        mob.dropFromLootTable(level, origen, true, mejorBotin(NivelDeMob.nivel(mob), Botin.EPICO).tabla());
    }

    /** La experiencia de una criatura, aumentada por su nivel. */
    public static int experiencia(int base, int nivel) {
        // Level 0 returns base without reading the configuration.
        if (nivel == 0) {
            return base;
        }
        // For example, base 10, level 5 and experienciaPorNivel 0.1 give 10 * 1.5 = 15. The
        // rounded long is cast to int.
        return (int) Math.round(base * (1.0 + nivel * ObneDor.config().experienciaPorNivel()));
    }

    /**
     * Una rareza: su tabla de loot (el pack de datos pone qué tira) y su configuración,
     * con el nivel en que empieza a tirar y su chance.
     */
    public enum Botin {
        RARO    ("raro",     Configuracion::botinRaro),
        EPICO   ("epico",    Configuracion::botinEpico),
        LEGENDARIO("legendario", Configuracion::botinLegendario);

        private final ResourceKey<LootTable> tabla;
        private final Function<Configuracion, Configuracion.Rareza> rareza;

        Botin(String nombre, Function<Configuracion, Configuracion.Rareza> rareza) {
            // The key is built once per constant, e.g. "botin_por_nivel/raro".
            this.tabla = ResourceKey.create(Registries.LOOT_TABLE,
                ObneDor.id("botin_por_nivel/" + nombre));
            this.rareza = rareza;
        }

        public ResourceKey<LootTable> tabla() {
            return tabla;
        }

        public Configuracion.Rareza rareza() {
            // This reads the current configuration on every call, so a reload takes effect without
            // rebuilding the enum.
            return rareza.apply(ObneDor.config());
        }
    }
}
