/*
 * Registers the bloodmoon command tree with Brigadier and runs each branch in a private handler
 * whose return value is the command result: the computed level for zona, 1 on success and 0 on
 * failure. zona rebuilds a level from three parts (distance from the world respawn point, elapsed
 * days and blood moon levels), caps it at the configured maximum and explains each part only when
 * it applies. The invocar, evento and recargar branches require gamemaster permission and hand
 * their work to NivelDeMob, Estampida, JefeDeZona, LunaDeSangre or ObneDor. Each handler turns a
 * null, false or error result into a translated failure message.
 */
package com.obnedor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.commands.synchronization.SuggestionProviders;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jspecify.annotations.Nullable;

/**
 * La guía en juego:
 * <ul>
 *     <li>{@code /bloodmoon zona} — el nivel donde está parado el jugador, y por qué.</li>
 *     <li>{@code /bloodmoon invocar <entidad> <nivel> [afijo]} — aparece una criatura con
 *     su nivel y su afijo, para ver qué van a sentir los jugadores.</li>
 *     <li>{@code /bloodmoon evento estampida|jefe [jugador]} y
 *     {@code /bloodmoon evento luna_de_sangre} — empiezan un evento.</li>
 *     <li>{@code /bloodmoon recargar} — relee la configuración.</li>
 * </ul>
 */
public final class ComandoObneDor {

    public static final String COMANDO = "bloodmoon";

    private ComandoObneDor() {
    }

    /**
     * The build context lets ResourceArgument resolve entity types from the registry. Because
     * nivel uses integer(1), invocar never receives level 0. Affix suggestions come from Afijo
     * names, but the argument accepts any word, so an unknown id still reaches invocar and is
     * rejected there. estampida and jefe without a player argument call getPlayerOrException, so
     * from the console they only work with an explicit player.
     */
    public static void registrar(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext contexto) {
        dispatcher.register(Commands.literal(COMANDO)

            .then(Commands.literal("zona")
                .executes(ComandoObneDor::zona))

            .then(Commands.literal("invocar")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("entidad", ResourceArgument.resource(contexto, Registries.ENTITY_TYPE))
                    .suggests(SuggestionProviders.cast(SuggestionProviders.SUMMONABLE_ENTITIES))
                    .then(Commands.argument("nivel", IntegerArgumentType.integer(1))
                        .executes(ctx -> invocar(ctx, null))
                        .then(Commands.argument("afijo", StringArgumentType.word())
                            .suggests((ctx, sugerencias) -> SharedSuggestionProvider.suggest(
                                Arrays.stream(Afijo.values()).map(Afijo::getSerializedName), sugerencias))
                            .executes(ctx -> invocar(ctx, StringArgumentType.getString(ctx, "afijo")))))))

            .then(Commands.literal("evento")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("estampida")
                    .executes(ctx -> estampida(ctx, ctx.getSource().getPlayerOrException()))
                    .then(Commands.argument("jugador", EntityArgument.player())
                        .executes(ctx -> estampida(ctx, EntityArgument.getPlayer(ctx, "jugador")))))
                .then(Commands.literal("jefe")
                    .executes(ctx -> jefe(ctx, ctx.getSource().getPlayerOrException()))
                    .then(Commands.argument("jugador", EntityArgument.player())
                        .executes(ctx -> jefe(ctx, EntityArgument.getPlayer(ctx, "jugador")))))
                .then(Commands.literal("luna_de_sangre")
                    .executes(ComandoObneDor::lunaDeSangre)))

            .then(Commands.literal("recargar")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(ComandoObneDor::recargar)));
    }

    private static int zona(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack fuente = ctx.getSource();
        // The configuration is read through conVariacion(0), and every value below comes from that
        // result, not from the plain config.
        Configuracion config = ObneDor.config().conVariacion(0);
        ServerLevel level = fuente.getLevel();

        // Distance is measured from the server's respawn position, not from any spawn point of the
        // player.
        BlockPos spawn = level.getServer().getRespawnData().pos();
        int porDistancia = NivelDeZona.calcular(level.dimension(), spawn,
            BlockPos.containing(fuente.getPosition()), config, level.getRandom());
        long dias = NivelDeZona.dias(level);
        int porTiempo = NivelDeZona.porTiempo(dias, config);
        // Example: distance 12, time 3 and blood moon 5 give 20, but with nivelMaximo 15 the
        // reported and returned level is 15.
        int nivel = Math.min(porDistancia + porTiempo + LunaDeSangre.nivelesExtra(level), config.nivelMaximo());

        String idioma = Idioma.de(fuente.getPlayer());
        MutableComponent texto = Idioma.tr(idioma, "obnedor.zona.nivel", nivel);
        // The breakdown appears only when days add levels; otherwise the distance part equals the
        // whole level before the moon bonus.
        if (porTiempo > 0) {
            texto.append(Idioma.tr(idioma, "obnedor.zona.detalle",
                porDistancia, porTiempo, dias));
        }
        // The chance is shown as "one in N": 0.05 gives round(1.0 / 0.05) = 20. The guard also
        // keeps a zero chance out of the division.
        if (config.chanceDeCampeon() > 0.0 && config.nivelesDeCampeon() > 0) {
            texto.append(Idioma.tr(idioma, "obnedor.zona.campeon",
                Math.round(1.0 / config.chanceDeCampeon()), config.nivelesDeCampeon()));
        }
        // This repeats the call made for the total, so the line shows the same number of moon
        // levels that was added above.
        int porLuna = LunaDeSangre.nivelesExtra(level);
        if (porLuna > 0) {
            texto.append(Idioma.tr(idioma, "obnedor.zona.luna", porLuna));
        }
        fuente.sendSuccess(() -> texto, false);
        return nivel;
    }

    private static int invocar(CommandContext<CommandSourceStack> ctx, @Nullable String idAfijo) throws CommandSyntaxException {
        CommandSourceStack fuente = ctx.getSource();
        EntityType<?> tipo = ResourceArgument.getSummonableEntityType(ctx, "entidad").value();
        int nivel = IntegerArgumentType.getInteger(ctx, "nivel");
        // A null id means no affix was asked for, which is allowed. A non-null id that Afijo.porId
        // cannot resolve is an error, and the command stops before spawning anything.
        @Nullable Afijo afijo = idAfijo == null ? null : Afijo.porId(idAfijo);
        if (idAfijo != null && afijo == null) {
            fuente.sendFailure(Idioma.tr(fuente, "obnedor.comando.afijo_desconocido", idAfijo));
            return 0;
        }

        // The entity is spawned first and checked afterwards. spawn can return null.
        Entity entidad = tipo.spawn(fuente.getLevel(), delante(fuente), EntitySpawnReason.COMMAND);
        if (entidad instanceof Mob mob && NivelDeMob.puedeTenerNivel(mob)) {
            NivelDeMob.aparecer(mob, nivel, afijo);
            fuente.sendSuccess(() -> Idioma.tr(fuente, "obnedor.comando.aparecio", mob.getDisplayName()), true);
            return 1;
        }
        // A spawned entity that is not a Mob, or cannot carry a level, is removed so the command
        // leaves nothing behind when it fails.
        if (entidad != null) {
            entidad.discard();
        }
        fuente.sendFailure(Idioma.tr(fuente, "obnedor.comando.sin_nivel"));
        return 0;
    }

    private static int estampida(CommandContext<CommandSourceStack> ctx, ServerPlayer jugador) {
        // Estampida.empezar returns null when the stampede starts, and otherwise a message to
        // translate.
        Idioma.@Nullable Mensaje error = Estampida.empezar(jugador, ObneDor.config().estampida());
        // El idioma es el de quien corre el comando, no el del jugador.
        String idioma = Idioma.de(ctx.getSource().getPlayer());
        if (error != null) {
            ctx.getSource().sendFailure(Idioma.tr(idioma, "obnedor.comando.estampida_fallida", error.en(idioma)));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Idioma.tr(idioma, "obnedor.comando.estampida", jugador.getName()), true);
        return 1;
    }

    private static int jefe(CommandContext<CommandSourceStack> ctx, ServerPlayer jugador) {
        // The boss is placed between the fixed minimum and maximum distances from the player. A
        // null result means no spot was found.
        @Nullable Mob jefe = JefeDeZona.aparecer(jugador, ObneDor.config().jefeDeZona(),
                JefeDeZona.DISTANCIA_MINIMA, JefeDeZona.DISTANCIA_MAXIMA);
        if (jefe == null) {
            ctx.getSource().sendFailure(Idioma.tr(ctx.getSource(), "obnedor.comando.jefe_sin_lugar", jugador.getName()));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Idioma.tr(ctx.getSource(), "obnedor.comando.aparecio", NivelDeMob.nombreSinVida(jefe)), true);
        return 1;
    }

    private static int lunaDeSangre(CommandContext<CommandSourceStack> ctx) {
        // The event always runs in the overworld, whatever dimension the source is in. A false
        // result is reported with the daytime message.
        if (!LunaDeSangre.empezar(ctx.getSource().getServer().overworld())) {
            ctx.getSource().sendFailure(Idioma.tr(ctx.getSource(), "obnedor.comando.luna_de_dia"));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Idioma.tr(ctx.getSource(), "obnedor.comando.luna"), true);
        return 1;
    }

    private static int recargar(CommandContext<CommandSourceStack> ctx) {
        // cargarConfiguracion returns null on success, or the error text to show.
        @Nullable String error = ObneDor.cargarConfiguracion();
        if (error != null) {
            ctx.getSource().sendFailure(Idioma.tr(ctx.getSource(), "obnedor.comando.recarga_fallida", error));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Idioma.tr(ctx.getSource(), "obnedor.comando.recargada"), true);
        return 1;
    }

    /** Tres bloques al frente del que corre el comando; la posición de la fuente si no hay entidad. */
    private static BlockPos delante(CommandSourceStack fuente) {
        Entity quien = fuente.getEntity();
        if (quien == null) {
            return BlockPos.containing(fuente.getPosition());
        }
        // Scaling the vertical component by 0 keeps the spot at eye-line height and makes the
        // horizontal distance shrink when the player looks up or down. Looking level along x gives
        // an offset of (3, 0, 0); looking 45° down gives about 2.1 blocks.
        return BlockPos.containing(quien.position().add(quien.getLookAngle().multiply(3, 0, 3)));
    }
}
