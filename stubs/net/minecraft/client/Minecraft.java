// Stand-in for Minecraft: the game's client (the single-player window), with its level and the camera's environment probe.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instancia;
    public @Nullable ClientLevel level;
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

    /** Sale del mundo. */
    public void desconectar() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(conexion, this);
        level = null;
        sonda.tick(null);
    }
}
