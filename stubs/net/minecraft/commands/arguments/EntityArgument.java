// Stand-in for Minecraft: an entity or player argument: a name, @s, @p or @n (the nearest other living entity).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record EntityArgument(boolean soloJugadores) implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static EntityArgument entity() {
        return new EntityArgument(false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    @Override
    public Selector parse(StringReader lector) {
        int inicio = lector.getCursor();
        while (lector.canRead() && lector.peek() != ' ') {
            lector.skip();
        }
        return new Selector(lector.getString().substring(inicio, lector.getCursor()), soloJugadores);
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> ctx, String nombre) throws CommandSyntaxException {
        return ctx.getArgument(nombre, Selector.class).resolver(ctx.getSource());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String nombre) throws CommandSyntaxException {
        if (!(getEntity(ctx, nombre) instanceof ServerPlayer jugador)) {
            throw NO_PLAYERS_FOUND.create();
        }
        return jugador;
    }

    public record Selector(String texto, boolean soloJugadores) {
        public Entity resolver(CommandSourceStack fuente) throws CommandSyntaxException {
            Entity hallada = switch (texto) {
                case "@s" -> fuente.getEntity();
                case "@p" -> fuente.getLevel().players().stream()
                        .min(Comparator.comparingDouble(p -> p.distanceToSqr(fuente.getPosition()))).orElse(null);
                case "@n" -> fuente.getLevel().entidades().stream()
                        .filter(e -> e != fuente.getEntity() && e instanceof LivingEntity && (!soloJugadores || e instanceof ServerPlayer))
                        .min(Comparator.comparingDouble(e -> e.distanceToSqr(fuente.getPosition()))).orElse(null);
                // Any other text, an unknown @ form included, is looked up here as a player name.
                default -> fuente.getServer().getPlayerList().getPlayerByName(texto);
            };
            if (hallada == null || soloJugadores && !(hallada instanceof ServerPlayer)) {
                throw (soloJugadores ? NO_PLAYERS_FOUND : NO_ENTITIES_FOUND).create();
            }
            return hallada;
        }
    }
}
