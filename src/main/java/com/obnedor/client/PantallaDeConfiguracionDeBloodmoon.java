/*
 * Settings screen with two buttons and a live listing: reload re-reads the configuration through
 * ObneDor.cargarConfiguracion and keeps the outcome as a message, and back returns to the screen
 * that opened this one. Each frame draws the title, then that message, then every current setting,
 * found by turning the configuration into a Gson JSON tree and walking it.
 */
package com.obnedor.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obnedor.Idioma;
import com.obnedor.ObneDor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * La pantalla de configuración que abre Mod Menu.
 */
public class PantallaDeConfiguracionDeBloodmoon extends Screen {

    /**
     * The back button restores this screen; it is held from construction.
     */
    private final Screen padre;

    /** Lo que dijo la última recarga. */
    private @Nullable Component mensaje;

    public PantallaDeConfiguracionDeBloodmoon(Screen padre) {
        super(Component.translatable("obnedor.pantalla.titulo"));
        this.padre = padre;
    }

    @Override
    protected void init() {
        // A null result means the reload worked; otherwise the returned text becomes the argument
        // of the error key, so the reason is shown.
        addRenderableWidget(Button.builder(Component.translatable("obnedor.pantalla.recargar"), boton -> {
            String error = ObneDor.cargarConfiguracion();
            mensaje = Component.translatable(error == null ? "obnedor.pantalla.recargada" : "obnedor.pantalla.error", error);
        }).build());
        addRenderableWidget(Button.builder(Component.translatable("obnedor.pantalla.volver"), boton -> minecraft.setScreen(padre)).build());
    }

    @Override
    public void render(GuiGraphics graficos, int mouseX, int mouseY, float parcial) {
        graficos.drawString(title);
        if (mensaje != null) {
            graficos.drawString(mensaje);
        }
        // The tree is rebuilt every frame, so after a successful reload the new values show
        // without reopening the screen.
        listar(graficos, "", new Gson().toJsonTree(ObneDor.config()), Idioma.resolver(minecraft.idioma()));
    }

    /** La configuración en uso, un valor por línea, con los nombres del archivo ("afijos.chance"). */
    private static void listar(GuiGraphics graficos, String nombre, JsonElement valor, String idioma) {
        // Objects recurse with the key appended; the root name is empty, so afijos then chance
        // gives afijos.chance, not .afijos.chance.
        if (valor.isJsonObject()) {
            valor.getAsJsonObject().asMap().forEach((clave, hijo) ->
                    listar(graficos, nombre.isEmpty() ? clave : nombre + "." + clave, hijo, idioma));
        } else {
            // Numbers go through Idioma.numero, so 1.256 shows as 1.26 in en_us and as 1,26 in
            // es_ar.
            String texto = valor.getAsJsonPrimitive().isNumber() ? Idioma.numero(idioma, valor.getAsDouble()) : valor.getAsString();
            graficos.drawString(Component.literal(nombre + ": " + texto));
        }
    }
}
