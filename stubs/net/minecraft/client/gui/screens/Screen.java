// Stand-in for Minecraft: a screen of the client, with its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected void addRenderableWidget(Button widget) {
        children.add(widget);
    }

    public List<Button> children() {
        return children;
    }

    /**
     * Nothing is drawn here, unlike Minecraft's Screen, which renders each added widget.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
