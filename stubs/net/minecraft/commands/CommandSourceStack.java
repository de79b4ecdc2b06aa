// Stand-in for Minecraft: who runs a command, where, with what permission; feedback reaches the player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public record CommandSourceStack(MinecraftServer server, @Nullable Entity entity, Vec3 position, ServerLevel level,
        int permisos) implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    public static CommandSourceStack de(ServerPlayer jugador) {
        return new CommandSourceStack(jugador.getServer(), jugador, jugador.position(), jugador.level(), jugador.permisos());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public @Nullable Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public @Nullable ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer jugador ? jugador : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer() == null) {
            throw NOT_PLAYER.create();
        }
        return getPlayer();
    }

    public boolean hasPermission(int nivel) {
        return permisos >= nivel;
    }

    public void sendSuccess(Supplier<Component> mensaje, boolean avisarAOperadores) {
        // The second argument is ignored here, unlike Minecraft, where true also tells the other
        // operators and the log.
        enviar(mensaje.get());
    }

    public void sendFailure(Component mensaje) {
        // The failure is sent unstyled here, unlike Minecraft, which colours it red.
        enviar(mensaje);
    }

    private void enviar(Component mensaje) {
        if (getPlayer() != null) {
            getPlayer().sendSystemMessage(mensaje);
        } else {
            server.salida().accept("[console] " + mensaje.getString());
        }
    }
}
