// Stand-in for Minecraft: a boss bar shown to some players; each change they see is printed.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private String mostrado = estado();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    private String estado() {
        return name.getString() + " (" + color.name().toLowerCase() + ", " + overlay.name().toLowerCase() + ", "
                + Math.round(progress * 100) + "%)";
    }

    private void avisar() {
        String ahora = estado();
        // Prints only when the rendered text changes, so a move from 0.501 to 0.504 shows nothing;
        // Minecraft sends an update whenever the progress value itself changes.
        if (!ahora.equals(mostrado)) {
            mostrado = ahora;
            players.forEach(p -> p.connection.mostrar("[boss bar] " + ahora));
        }
    }

    @Override
    public void setName(Component name) {
        super.setName(name);
        avisar();
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        avisar();
    }

    @Override
    public void setColor(BossBarColor color) {
        super.setColor(color);
        avisar();
    }

    public void addPlayer(ServerPlayer jugador) {
        if (players.add(jugador)) {
            jugador.connection.mostrar("[boss bar] " + estado());
        }
    }

    public void removePlayer(ServerPlayer jugador) {
        if (players.remove(jugador)) {
            jugador.connection.mostrar("[boss bar removed] " + name.getString());
        }
    }

    public void removeAllPlayers() {
        List.copyOf(players).forEach(this::removePlayer);
    }

    public Collection<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }
}
