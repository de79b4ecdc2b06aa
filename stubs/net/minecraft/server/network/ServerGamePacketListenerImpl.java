// Stand-in for Minecraft: a player's connection; what reaches the player is printed as plain text.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private boolean conectado = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean conectado() {
        return conectado;
    }

    public void desconectar() {
        conectado = false;
    }

    public void send(Packet paquete) {
        if (paquete instanceof ClientboundSetTitleTextPacket titulo) {
            mostrar("[title] " + titulo.text().getString());
        } else if (paquete instanceof ClientboundSetSubtitleTextPacket subtitulo) {
            mostrar("[subtitle] " + subtitulo.text().getString());
        }
    }

    /** Lo que le llega al jugador, a la salida estándar. */
    public void mostrar(String texto) {
        if (conectado) {
            player.getServer().salida().accept(texto);
        }
    }
}
