/*
 * Opens the mod's settings screen from the Mod Menu list and checks what it draws. Each setting
 * appears as a "name: value" line. Child 0 is a reload button that rereads the config file and
 * reports either success or the parse error. Child 1 is a back button that returns to the same mod
 * list screen.
 */
package com.obnedor.client;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnedor.ArchivoDeConfiguracion;
import com.obnedor.Partida;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class PantallaDeConfiguracionTest {

    /**
     * Renders the current screen once into a GuiGraphics that records the text it draws, then
     * requires every expected line.
     */
    private static void verQueMuestra(String... lineas) {
        GuiGraphics graficos = new GuiGraphics();
        Minecraft.getInstance().screen.render(graficos, 0, 0, 1);
        assertTrue(graficos.textos.containsAll(List.of(lineas)), graficos.textos.toString());
    }

    @Test
    void modMenuAbreLaPantallaQueListaRecargaYVuelve() throws Exception {
        try (Partida partida = new Partida()) {
            partida.configurar("{\"chanceDeCampeon\": 0.125, \"afijos\": {\"chance\": 0.5}}");
            Minecraft cliente = Minecraft.getInstance();
            ModsScreen mods = new ModsScreen();
            cliente.setScreen(mods);
            mods.configurar(0);
            // 0.125 is shown as 0.13, rounded to two decimals, and unset settings show their
            // defaults.
            verQueMuestra("ObneDor settings", "chanceDeCampeon: 0.13", "afijos.chance: 0.5", "bloquesPorNivel: 100", "idioma: en_us");

            Files.writeString(ArchivoDeConfiguracion.ruta(), "[1]");
            // A failed reload reports the parse error and leaves the previous values in place.
            cliente.screen.children().get(0).onPress();
            verQueMuestra("Could not reload: el archivo tiene que ser un objeto JSON ({ ... })", "afijos.chance: 0.5");
            Files.writeString(ArchivoDeConfiguracion.ruta(), "{}");
            cliente.screen.children().get(0).onPress();
            // An empty object resets afijos.chance to its default of 1.
            verQueMuestra("Configuration reloaded", "afijos.chance: 1");

            cliente.screen.children().get(1).onPress();
            assertSame(mods, cliente.screen);
        }
    }
}
