// Stand-in for Minecraft: the start. Loads the mods, opens the integrated server with one player and runs each console line as that player.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    public static final String NOMBRE_DEL_JUGADOR = "Jugador";
    private static boolean modsCargados;

    private Main() {
    }

    /** Carga los mods una vez por proceso, como el cargador. */
    private static synchronized void cargarMods() {
        if (modsCargados) {
            return;
        }
        modsCargados = true;
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** Abre el juego: el cliente, el servidor y el jugador ya adentro. */
    public static MinecraftServer iniciar(String idioma, boolean operador, Consumer<String> salida) {
        cargarMods();
        Minecraft cliente = new Minecraft(idioma);
        MinecraftServer server = new MinecraftServer(salida);
        ServerPlayer jugador = new ServerPlayer(server, server.overworld(), NOMBRE_DEL_JUGADOR, new ClientInformation(idioma), operador ? 4 : 0);
        server.unir(jugador);
        cliente.player = jugador;
        cliente.entrar(new ClientLevel(server::relojDelMundo));
        return server;
    }

    /** Corre una línea de la consola como el jugador. */
    public static void correr(MinecraftServer server, String linea) {
        ServerPlayer jugador = server.getPlayerList().getPlayerByName(NOMBRE_DEL_JUGADOR);
        server.getCommands().performPrefixedCommand(CommandSourceStack.de(jugador), linea);
    }

    /** Cierra el juego: el cliente sale del mundo y el servidor se apaga. */
    public static void cerrar(MinecraftServer server) {
        Minecraft.getInstance().desconectar();
        server.stop();
    }

    public static void main(String[] args) throws IOException {
        List<String> opciones = List.of(args);
        int i = opciones.indexOf("--idioma");
        String idioma = i >= 0 && i + 1 < args.length ? args[i + 1] : "en_us";
        MinecraftServer server = iniciar(idioma, !opciones.contains("--sin-operador"), System.out::println);
        BufferedReader consola = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String linea = consola.readLine(); linea != null; linea = consola.readLine()) {
            if (!linea.isBlank()) {
                System.out.println("> " + linea.strip());
                correr(server, linea.strip());
            }
        }
        cerrar(server);
    }
}
