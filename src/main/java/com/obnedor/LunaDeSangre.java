package com.obnedor;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.MoonPhase;

import org.jspecify.annotations.Nullable;

/**
 * Evento de luna de sangre: en una noche de luna llena, con cierta probabilidad
 * ({@link Configuracion.LunaDeSangre}), los mobs del overworld reciben niveles
 * extra y a veces aparecen acompañados.
 *
 * Cada noche se sortea una sola vez, guardando el día sorteado en el mundo. La
 * noche activa guarda también su día, así el evento sobrevive a las cargas del
 * mundo y se cierra solo al amanecer.
 */
public final class LunaDeSangre {

    /** Día en que corre la luna de sangre. Ausente: la noche no es una luna de sangre. */
    public static final AttachmentType<Long> NOCHE_ACTIVA = AttachmentRegistry.createPersistent(
        ObneDor.id("luna_de_sangre"), Codec.LONG);

    /** Noche que ya se sorteó. Ausente: todavía no se sorteó esta noche. */
    public static final AttachmentType<Long> NOCHE_SORTEADA = AttachmentRegistry.createPersistent(
        ObneDor.id("noche_sorteada"), Codec.LONG);

    /**
     * Shared by every player in the overworld. It is null whenever no bar is shown, and
     * mostrarBarra creates it again when needed.
     */
    private static @Nullable ServerBossEvent barra;

    /** Jugadores a los que ya se les avisó si hay luna o no. */
    private static final Set<UUID> AVISADOS = new HashSet<>();

    private LunaDeSangre() {
    }

    /**
     * All three conditions must hold. If the event is turned off in the config, this returns false
     * even while NOCHE_ACTIVA is still attached, and actualizar then closes the event.
     */
    public static boolean activa(ServerLevel level) {
        return level.dimension() == Level.OVERWORLD
            && level.hasAttached(NOCHE_ACTIVA)
            && ObneDor.config().lunaDeSangre().activa();
    }

    /** Niveles que se suman a los mobs de este mundo mientras corre la luna de sangre. */
    public static int nivelesExtra(ServerLevel level) {
        return activa(level) ? ObneDor.config().lunaDeSangre().nivelesExtra() : 0;
    }

    /** Si la fase de la luna de este mundo es luna llena. */
    public static boolean esLunaLlena(ServerLevel level) {
        return level.environmentAttributes().getDimensionValue(EnvironmentAttributes.MOON_PHASE)
            == MoonPhase.FULL_MOON;
    }

    /** Se llama en cada tick con el overworld. Se apaga sola si cambia la noche. */
    public static void actualizar(ServerLevel overworld) {
        var config = ObneDor.config().lunaDeSangre();
        boolean noche = NivelDeZona.esDeNoche(overworld);
        long dia = NivelDeZona.dias(overworld);
        @Nullable Long activa = overworld.getAttached(NOCHE_ACTIVA);

        // Al amanecer, en otra noche o con el evento desactivado: se cierra.
        if (activa != null && (!noche || activa != dia || !config.activa())) {
            terminar(overworld);
        }

        // Una sola tirada por noche.
        if (noche && overworld.getAttachedOrElse(NOCHE_SORTEADA, -1L) != dia) {
            // The night is marked before the roll, so a failed roll, a disabled config or a
            // non-full moon still uses up this night's only attempt.
            overworld.setAttached(NOCHE_SORTEADA, dia);
            if (config.activa() && esLunaLlena(overworld)
                    && overworld.getRandom().nextDouble() < config.chance()) {
                empezar(overworld);
            }
        }

        if (activa(overworld)) {
            mostrarBarra(overworld);
        }

        // Solo se le avisa a cada cliente si cambió algo y si puede recibir el paquete.
        avisarClientes(overworld.getServer());
    }

    /**
     * Manda a cada jugador conectado si ve o no la luna de sangre, solo cuando
     * eso cambió desde el último aviso.
     */
    private static void avisarClientes(MinecraftServer servidor) {
        var conectados = new HashSet<UUID>();
        for (var jugador : servidor.getPlayerList().getPlayers()) {
            conectados.add(jugador.getUUID());
            boolean laVe = laVe(jugador);
            // AVISADOS holds only players who were last told "yes". A player who was never told
            // anything and does not see the moon is skipped, so "no" is only sent after an earlier
            // "yes".
            if (laVe == AVISADOS.contains(jugador.getUUID())) {
                continue;
            }
            // Nothing is recorded here, so a client that cannot receive the packet yet is checked
            // again on the next tick.
            if (!ServerPlayNetworking.canSend(jugador, PaqueteLunaDeSangre.TYPE)) {
                continue;
            }
            ServerPlayNetworking.send(jugador, new PaqueteLunaDeSangre(laVe));
            if (laVe) {
                AVISADOS.add(jugador.getUUID());
            } else {
                AVISADOS.remove(jugador.getUUID());
            }
        }
        // Players who disconnected are dropped, so the set does not grow over time.
        AVISADOS.retainAll(conectados);
    }

    /** Si este jugador está bajo el cielo de la luna de sangre. */
    public static boolean laVe(ServerPlayer jugador) {
        return jugador.level() instanceof ServerLevel level && activa(level);
    }

    /** Un jugador nuevo arranca sin saber nada: la siguiente vuelta le avisa. */
    public static void alConectarse(ServerPlayer jugador) {
        AVISADOS.remove(jugador.getUUID());
    }

    /**
     * Arranca el evento esta noche, con título, sonido y barra. Devuelve false
     * si no es de noche o el mundo no es el overworld.
     */
    public static boolean empezar(ServerLevel overworld) {
        // Neither the full moon, the chance nor the config is checked here, so a call from outside
        // actualizar starts the event unconditionally.
        if (!NivelDeZona.esDeNoche(overworld) || overworld.dimension() != Level.OVERWORLD) {
            return false;
        }
        long dia = NivelDeZona.dias(overworld);
        overworld.setAttached(NOCHE_ACTIVA, dia);
        // This also marks the night as rolled, so actualizar does not roll a second time tonight.
        overworld.setAttached(NOCHE_SORTEADA, dia);
        for (var jugador : overworld.players()) {
            Eventos.anunciar(jugador,
                Idioma.tr(jugador, "obnedor.luna.titulo").withStyle(ChatFormatting.DARK_RED),
                Idioma.tr(jugador, "obnedor.luna.subtitulo").withStyle(ChatFormatting.RED));
            overworld.playSound(null, jugador.blockPosition(),
                SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 0.5f, 0.6f);
        }
        mostrarBarra(overworld);
        return true;
    }

    /** Cierra el evento, quita la barra y avisa a los jugadores. */
    public static void terminar(ServerLevel overworld) {
        overworld.removeAttached(NOCHE_ACTIVA);
        if (barra != null) {
            barra.removeAllPlayers();
            barra = null;
        }
        for (var jugador : overworld.players()) {
            // En la barra de acción.
            jugador.sendSystemMessage(
                Idioma.tr(jugador, "obnedor.luna.fin").withStyle(ChatFormatting.GRAY), true);
        }
    }

    /** Una sola barra para todos los jugadores del overworld. */
    private static void mostrarBarra(ServerLevel overworld) {
        if (barra == null) {
            // A single bar is shared by all players, so its title cannot be translated per player
            // the way the announcement is.
            barra = new ServerBossEvent(UUID.randomUUID(),
                Idioma.guardado("obnedor.luna.titulo").withStyle(ChatFormatting.DARK_RED),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        }
        // Se vacía a medida que avanza la noche.
        barra.setProgress(1f - NivelDeZona.avanceDeLaNoche(overworld));
        // This iterates over an array copy because players are removed from the bar inside the
        // loop.
        for (var jugador : barra.getPlayers().toArray(ServerPlayer[]::new)) {
            if (jugador.level() != overworld || jugador.isRemoved()) {
                barra.removePlayer(jugador); // se fue o cambió de mundo
            }
        }
        for (var jugador : overworld.players()) {
            barra.addPlayer(jugador);
        }
    }

    /**
     * Con la luna activa, a veces un mob que aparece trae compañía del mismo
     * tipo y nivel. Se espera un tick para que el mob ya tenga su nivel.
     */
    public static void alAparecerNatural(Mob mob, ServerLevel level) {
        if (!activa(level)) {
            return;
        }
        if (mob.getRandom().nextDouble() >= ObneDor.config().lunaDeSangre().chanceDeCompania()) {
            return;
        }
        // The callback re-checks the mob, because within that tick it may die or change world. A
        // level of 0 means it has no level to copy, so nothing is spawned.
        Eventos.programar(level, 1, () -> {
            int nivel = NivelDeMob.nivel(mob);
            if (!mob.isAlive() || mob.level() != level || nivel == 0) {
                return;
            }
            BlockPos pos = Eventos.lugarCerca(level, mob.blockPosition(), 1, 3, null, mob.getType(), false, mob.getRandom());
            if (pos != null) {
                NivelDeMob.invocarConNivel(mob.getType(), level, pos, EntitySpawnReason.EVENT, nivel, false);
            }
        });
    }

    /** Olvida la barra y los avisos. */
    public static void limpiar() {
        // The static state outlives the server, so without this the next server in the same
        // process would inherit the bar and the notices.
        barra = null;
        AVISADOS.clear();
    }
}
