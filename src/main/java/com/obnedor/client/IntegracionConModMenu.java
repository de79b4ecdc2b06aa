package com.obnedor.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Pone el botón de configuración en la lista de Mod Menu.
 */
public class IntegracionConModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory gets the parent screen, so the constructor must accept it.
        return PantallaDeConfiguracionDeBloodmoon::new;
    }
}
