// Stand-in for Minecraft: the game's client (the single-player window), with its level and the camera's environment probe.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instancia;
    public @Nullable ClientLevel level;
    public @Nullable Player player; // en este single-player, el del servidor
    public @Nullable Screen screen;
    public final SkyRenderer skyRenderer = new SkyRenderer();
    private final String idioma;
    private final EnvironmentAttributeProbe sonda = new EnvironmentAttributeProbe();
    private final ClientPacketListener conexion = new ClientPacketListener();

    public Minecraft(String idioma) {
        this.idioma = idioma;
        instancia = this;
    }

    public static @Nullable Minecraft getInstance() {
        return instancia;
    }

    public String idioma() {
        return idioma;
    }

    public EnvironmentAttributeProbe sonda() {
        return sonda;
    }

    public void entrar(ClientLevel level) {
        this.level = level;
        sonda.tick(level);
    }

    public void tick() {
        sonda.tick(level);
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Only the new screen is initialised here, unlike Minecraft, whose setScreen also
            // calls removed on the screen it replaces.
            screen.init(this);
        }
    }

    /** Un cuadro: la luna, blanca y de tamaño 20. */
    public void renderFrame(float partialTick) {
        if (level != null) {
            skyRenderer.renderMoon(sonda.getValue(EnvironmentAttributes.MOON_PHASE, partialTick), 20, new Vector4f(1, 1, 1, 1));
        }
    }

    /** Sale del mundo. */
    public void desconectar() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(conexion, this);
        level = null;
        sonda.tick(null);
    }
}
