// Stand-in for Minecraft: a player on the server, with its connection, language and permission level.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final ClientInformation clientInformation;
    private final int permisos;
    public int deathTime;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String nombre, ClientInformation clientInformation, int permisos) {
        super(level, nombre);
        this.server = server;
        this.clientInformation = clientInformation;
        this.permisos = permisos;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public int permisos() {
        return permisos;
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setGameMode(GameType modo) {
        gameMode = modo;
    }

    @Override
    public void sendSystemMessage(Component mensaje) {
        sendSystemMessage(mensaje, false);
    }

    public void sendSystemMessage(Component mensaje, boolean barraDeAccion) {
        connection.mostrar((barraDeAccion ? "[action bar] " : "") + mensaje.getString());
    }
}
