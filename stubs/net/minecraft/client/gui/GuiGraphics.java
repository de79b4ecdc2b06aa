// Stand-in for Minecraft: what a frame draws on the screen; it keeps the texts as plain strings.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> textos = new ArrayList<>();

    public void drawString(Component text) {
        textos.add(text.getString());
    }
}
