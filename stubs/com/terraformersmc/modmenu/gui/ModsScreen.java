// Stand-in for Mod Menu: the mods list, whose configure button opens the screen of a "modmenu" entrypoint.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    public void configurar(int fila) {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(fila);
        minecraft.setScreen(api.getModConfigScreenFactory().create(this));
    }
}
