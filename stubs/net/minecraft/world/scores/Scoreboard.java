// Stand-in for Minecraft: the teams, and which team each entry is in.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public class Scoreboard {
    private final Map<String, PlayerTeam> equipos = new HashMap<>();
    private final Map<String, PlayerTeam> deCadaUno = new HashMap<>();

    public @Nullable PlayerTeam getPlayerTeam(String nombre) {
        return equipos.get(nombre);
    }

    public PlayerTeam addPlayerTeam(String nombre) {
        if (equipos.containsKey(nombre)) {
            throw new IllegalArgumentException("A team with the name '" + nombre + "' already exists!");
        }
        // Only stores the new team, unlike Minecraft's scoreboard, which also fires its team-added
        // hook here.
        PlayerTeam equipo = new PlayerTeam(nombre);
        equipos.put(nombre, equipo);
        return equipo;
    }

    public @Nullable PlayerTeam getPlayersTeam(String entrada) {
        return deCadaUno.get(entrada);
    }

    public boolean addPlayerToTeam(String entrada, PlayerTeam equipo) {
        PlayerTeam actual = deCadaUno.get(entrada);
        if (actual == equipo) {
            return false;
        }
        if (actual != null) {
            removePlayerFromTeam(entrada, actual);
        }
        deCadaUno.put(entrada, equipo);
        equipo.getPlayers().add(entrada);
        return true;
    }

    public void removePlayerFromTeam(String entrada, PlayerTeam equipo) {
        if (deCadaUno.get(entrada) != equipo) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + equipo.getName() + "'.");
        }
        deCadaUno.remove(entrada);
        equipo.getPlayers().remove(entrada);
    }
}
