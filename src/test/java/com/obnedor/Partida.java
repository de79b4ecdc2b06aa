package com.obnedor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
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

    /** Escribe el archivo de configuración y lo recarga; al cerrar vuelven los valores por defecto. */
    public void configurar(String json) {
        try {
            Files.writeString(ArchivoDeConfiguracion.ruta(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String error = ObneDor.cargarConfiguracion();
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
    }

    public ServerPlayer jugador() {
        return server.getPlayerList().getPlayers().getFirst();
    }

    @Override
    public void close() {
        Main.cerrar(server);
        try {
            Files.deleteIfExists(ArchivoDeConfiguracion.ruta());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ObneDor.cargarConfiguracion();
    }
}
