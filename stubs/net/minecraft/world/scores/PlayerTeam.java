// Stand-in for Minecraft: a team with its colour and members.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class PlayerTeam {
    private final String name;
    private Optional<TeamColor> color = Optional.empty();
    private final Set<String> players = new HashSet<>();

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Optional<TeamColor> getColor() {
        return color;
    }

    /**
     * Only stores the colour, unlike Minecraft's team, which also tells its scoreboard of the
     * change.
     */
    public void setColor(Optional<TeamColor> color) {
        this.color = color;
    }

    public Set<String> getPlayers() {
        return players;
    }
}
