package com.obnedor.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * La pantalla de configuración que abre Mod Menu.
 */
public class PantallaDeConfiguracionDeBloodmoon extends Screen {

    private final Screen padre;

    public PantallaDeConfiguracionDeBloodmoon(Screen padre) {
        super(Component.translatable("obnedor.pantalla.titulo"));
        this.padre = padre;
    }
}
