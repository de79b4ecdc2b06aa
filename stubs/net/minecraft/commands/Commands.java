// Stand-in for Minecraft: the command dispatcher with the host's own commands (time, tick, tp, summon, damage, kill, data), in vanilla's syntax.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private static final SimpleCommandExceptionType NO_DANIO = new SimpleCommandExceptionType(new LiteralMessage("Target either cannot take damage or the damage was too little"));
    private static final SimpleCommandExceptionType NO_DIMENSION = new SimpleCommandExceptionType(new LiteralMessage("Unknown dimension"));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection seleccion) {
        CommandBuildContext contexto = new CommandBuildContext(RegistryAccess.INSTANCIA);
        registrarLosDelJuego(contexto);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, contexto, seleccion);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String nombre) {
        return LiteralArgumentBuilder.literal(nombre);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String nombre, ArgumentType<T> tipo) {
        return RequiredArgumentBuilder.argument(nombre, tipo);
    }

    public static Predicate<CommandSourceStack> hasPermission(int nivel) {
        return fuente -> fuente.hasPermission(nivel);
    }

    /** Corre una línea como la escribió la fuente (con o sin barra); los errores le llegan como falla. */
    public void performPrefixedCommand(CommandSourceStack fuente, String linea) {
        String comando = linea.startsWith("/") ? linea.substring(1) : linea;
        try {
            dispatcher.execute(comando, fuente);
        } catch (CommandSyntaxException e) {
            fuente.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void registrarLosDelJuego(CommandBuildContext contexto) {
        Predicate<CommandSourceStack> operador = hasPermission(LEVEL_GAMEMASTERS);
        dispatcher.register(literal("time").requires(operador).then(literal("set")
                .then(argument("time", IntegerArgumentType.integer(0)).executes(ctx -> {
                    int hora = IntegerArgumentType.getInteger(ctx, "time");
                    // Only a plain tick count is accepted here, unlike Minecraft's time set, which
                    // also takes day, noon, night, midnight and units such as 1d.
                    ctx.getSource().getServer().ponerReloj(hora);
                    return avisar(ctx, "Set the time to " + hora, hora);
                }))));
        dispatcher.register(literal("tick").requires(operador).then(literal("step")
                .then(argument("time", IntegerArgumentType.integer(1)).executes(ctx -> {
                    int ticks = IntegerArgumentType.getInteger(ctx, "time");
                    avisar(ctx, "Stepping " + ticks + " tick(s)", ticks);
                    // The ticks run at once, inside the command, whereas Minecraft's tick step
                    // only lets a frozen game advance that many ticks.
                    for (int i = 0; i < ticks; i++) {
                        ctx.getSource().getServer().tickServer();
                    }
                    return ticks;
                }))));
        // The trailing dimension argument exists only in this stub; Minecraft's tp has no such
        // argument and changes dimension through execute in.
        var destino = argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                .then(argument("z", DoubleArgumentType.doubleArg()).executes(ctx -> tp(ctx, null))
                        .then(argument("dimension", StringArgumentType.greedyString())
                                .executes(ctx -> tp(ctx, StringArgumentType.getString(ctx, "dimension"))))));
        dispatcher.register(literal("tp").requires(operador).then(destino));
        // No NBT argument follows the position here, unlike Minecraft's summon.
        dispatcher.register(literal("summon").requires(operador)
                .then(argument("entity", ResourceArgument.resource(contexto, Registries.ENTITY_TYPE)).executes(ctx -> summon(ctx, false))
                        .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                                .then(argument("z", DoubleArgumentType.doubleArg()).executes(ctx -> summon(ctx, true)))))));
        // There is no damage type argument before by here, and without by the source's entity
        // becomes the attacker, whereas Minecraft's damage then deals generic damage.
        dispatcher.register(literal("damage").requires(operador).then(argument("target", EntityArgument.entity())
                .then(argument("amount", FloatArgumentType.floatArg(0)).executes(ctx -> damage(ctx, ctx.getSource().getEntity()))
                        .then(literal("by").then(argument("entity", EntityArgument.entity())
                                .executes(ctx -> damage(ctx, EntityArgument.getEntity(ctx, "entity"))))))));
        // Only one target is accepted here, unlike Minecraft's kill, which takes several and
        // defaults to the source itself.
        dispatcher.register(literal("kill").requires(operador).then(argument("targets", EntityArgument.entity()).executes(ctx -> {
            Entity quien = EntityArgument.getEntity(ctx, "targets");
            String nombre = quien.getName().getString();
            if (quien instanceof LivingEntity viva) {
                viva.kill(ctx.getSource().getLevel());
            } else {
                quien.discard();
            }
            return avisar(ctx, "Killed " + nombre, 1);
        })));
        dispatcher.register(literal("data").requires(operador).then(literal("get").then(literal("entity")
                .then(argument("target", EntityArgument.entity())
                        .executes(ctx -> avisar(ctx, EntityArgument.getEntity(ctx, "target").datos(), 1))))));
    }

    private static int avisar(CommandContext<CommandSourceStack> ctx, String texto, int resultado) {
        ctx.getSource().sendSuccess(() -> Component.literal(texto), true);
        return resultado;
    }

    private static int tp(CommandContext<CommandSourceStack> ctx, String dimension) throws CommandSyntaxException {
        Entity quien = ctx.getSource().getEntity();
        if (quien == null) {
            throw EntityArgument.NO_ENTITIES_FOUND.create();
        }
        ServerLevel level = ctx.getSource().getLevel();
        if (dimension != null) {
            level = ctx.getSource().getServer().getAllLevels().stream()
                    .filter(l -> l.dimension().identifier().equals(Identifier.parse(dimension.trim()))).findFirst()
                    .orElseThrow(NO_DIMENSION::create);
        }
        double x = DoubleArgumentType.getDouble(ctx, "x");
        double y = DoubleArgumentType.getDouble(ctx, "y");
        double z = DoubleArgumentType.getDouble(ctx, "z");
        if (level != quien.level()) {
            ((ServerLevel) quien.level()).alQuitar(quien);
            quien.teleportTo(x, y, z);
            level.addFreshEntity(quien);
        } else {
            quien.teleportTo(x, y, z);
        }
        return avisar(ctx, String.format("Teleported %s to %.1f, %.1f, %.1f", quien.getName().getString(), x, y, z), 1);
    }

    private static int summon(CommandContext<CommandSourceStack> ctx, boolean conLugar) throws CommandSyntaxException {
        EntityType<?> tipo = ResourceArgument.getSummonableEntityType(ctx, "entity").value();
        BlockPos pos = conLugar ? BlockPos.containing(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"),
                DoubleArgumentType.getDouble(ctx, "z")) : BlockPos.containing(ctx.getSource().getPosition());
        Entity nueva = tipo.spawn(ctx.getSource().getLevel(), pos, EntitySpawnReason.COMMAND);
        if (nueva == null) {
            throw NO_DANIO.create();
        }
        return avisar(ctx, "Summoned new " + nueva.getName().getString(), 1);
    }

    private static int damage(CommandContext<CommandSourceStack> ctx, Entity atacante) throws CommandSyntaxException {
        Entity victima = EntityArgument.getEntity(ctx, "target");
        float cuanto = FloatArgumentType.getFloat(ctx, "amount");
        ServerLevel level = ctx.getSource().getLevel();
        DamageSource fuente = atacante instanceof Player jugador ? level.damageSources().playerAttack(jugador)
                : atacante instanceof LivingEntity vivo ? level.damageSources().mobAttack(vivo) : level.damageSources().generic();
        if (!victima.hurtServer(level, fuente, cuanto)) {
            throw NO_DANIO.create();
        }
        return avisar(ctx, "Applied " + cuanto + " damage to " + victima.getName().getString(), 1);
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
