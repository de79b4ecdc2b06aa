package com.obnedor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Una partida del juego de reemplazo, abierta como la abre el arranque: el mod cargado, un jugador
 * adentro y lo que se imprime guardado para mirarlo.
 */
public final class Partida implements AutoCloseable {
    public final List<String> salida = new ArrayList<>();
    public final MinecraftServer server;

    public Partida() {
        this("en_us", true);
    }

    public Partida(String idioma, boolean operador) {
        server = Main.iniciar(idioma, operador, salida::add);
    }

    /** Corre la línea como el jugador y devuelve lo que se imprimió por ella. */
    public String correr(String linea) {
        int antes = salida.size();
        Main.correr(server, linea);
        return String.join("\n", salida.subList(antes, salida.size()));
    }

    public ServerPlayer jugador() {
        return server.getPlayerList().getPlayers().getFirst();
    }

    @Override
    public void close() {
        Main.cerrar(server);
    }
}
