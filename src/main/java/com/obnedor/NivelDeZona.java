package com.obnedor;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * De donde sale el nivel de un mob.
 *
 * <p>El nivel depende de la distancia al punto de aparición (en el End, al origen), de los días
 * jugados y de la luna de sangre.</p>
 */
public final class NivelDeZona {

    /** Anochecer. */
    private static final int EMPIEZA_LA_NOCHE = 13000;

    /** Amanecer. */
    private static final int TERMINA_LA_NOCHE = 23000;

    private NivelDeZona() {
    }

    /**
     * El nivel del mob que va a nacer en esa posición.
     */
    public static int calcular(ServerLevel level, BlockPos pos, RandomSource random) {
        Configuracion config = ObneDor.config();
        // The server's respawn point is used for every dimension, but the End ignores it.
        BlockPos spawn = level.getServer().getRespawnData().pos();

        int nivel = calcular(level.dimension(), spawn, pos, config, random)
                + porTiempo(dias(level), config)
                + LunaDeSangre.nivelesExtra(level);

        // The parts can add up past the maximum. For example, 48 by distance + 3 by days + 2 for
        // the moon gives 53, which is capped at the maximum.
        return Mth.clamp(nivel, 1, config.nivelMaximo());
    }

    /** Días completos transcurridos en el mundo. */
    public static long dias(ServerLevel level) {
        // A day is 24000 ticks: a clock at 50000 gives 2 days.
        return level.getOverworldClockTime() / 24000L;
    }

    /**
     * Si es de noche en el mundo.
     */
    public static boolean esDeNoche(ServerLevel level) {
        return esDeNoche(level.getOverworldClockTime());
    }

    /** @see #esDeNoche(ServerLevel) */
    public static boolean esDeNoche(long reloj) {
        long hora = reloj % 24000L;
        // Night covers ticks 13000 to 22999 of each day.
        return hora >= EMPIEZA_LA_NOCHE && hora < TERMINA_LA_NOCHE;
    }

    /**
     * Por dónde va la noche, de 0 (al oscurecer) a 1 (al amanecer), limitado a ese rango.
     */
    public static float avanceDeLaNoche(ServerLevel level) {
        long hora = level.getOverworldClockTime() % 24000L;
        // Tick 18000 gives 0.5. Any daytime hour falls outside the range and clamps to 0 or 1.
        return Mth.clamp((hora - EMPIEZA_LA_NOCHE) / (float) (TERMINA_LA_NOCHE - EMPIEZA_LA_NOCHE), 0f, 1f);
    }

    /**
     * Niveles que se suman por los días de juego, con tope configurable.
     */
    public static int porTiempo(long dias, Configuracion config) {
        if (config.diasPorNivelExtra() <= 0) {
            return 0;
        }
        // Example: 10 days per level and 35 days give 3, capped at nivelesPorTiempoMaximos. A
        // value of 0 or below turns this off.
        return (int) Math.min(dias / config.diasPorNivelExtra(), config.nivelesPorTiempoMaximos());
    }

    /** Si salió campeón en el sorteo. Se desactiva con la chance a 0. */
    public static boolean esCampeon(Configuracion config, RandomSource random) {
        // nextDouble is in [0, 1), so a chance of 1 or more always gives a champion.
        return config.chanceDeCampeon() > 0 && random.nextDouble() < config.chanceDeCampeon();
    }

    /** El nivel por distancia y dimensión, sin contar días ni luna de sangre. */
    public static int calcular(
            ResourceKey<Level> dimension, BlockPos spawn, BlockPos pos, Configuracion config, RandomSource random
    ) {
        double dx;
        double dz;
        int extra;
        if (dimension == Level.NETHER) {
            // Un bloque del Nether equivale a 8 del mundo normal
            dx = pos.getX() * 8.0 - spawn.getX();
            dz = pos.getZ() * 8.0 - spawn.getZ();
            extra = config.extraNether();
        } else if (dimension == Level.END) {
            // En el End se mide desde el origen
            dx = pos.getX();
            dz = pos.getZ();
            extra = config.extraEnd();
        } else {
            dx = pos.getX() - spawn.getX();
            dz = pos.getZ() - spawn.getZ();
            extra = 0;
        }

        double distancia = Math.sqrt(dx * dx + dz * dz);
        // Example: 450 blocks at 200 per level gives 1 + 2 = 3 before the extra.
        int nivel = 1 + (int) Math.floor(distancia / config.bloquesPorNivel()) + extra;

        if (config.variacion() > 0) {
            // nextInt(2v+1) - v is uniform in [-v, v]. With v = 2 it is -2 to 2.
            nivel += random.nextInt(config.variacion() * 2 + 1) - config.variacion();
        }

        return Mth.clamp(nivel, 1, config.nivelMaximo());
    }
}
