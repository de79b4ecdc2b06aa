// Stand-in for Minecraft: the client's copy of the overworld, on the server's clock.
package net.minecraft.client.multiplayer;

import java.util.function.LongSupplier;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final LongSupplier reloj;
    private final Scoreboard scoreboard = new Scoreboard();

    public ClientLevel(LongSupplier reloj) {
        super(Level.OVERWORLD);
        this.reloj = reloj;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public Difficulty getDifficulty() {
        // The difficulty is fixed at NORMAL here, unlike Minecraft, where the client level reports
        // the world's difficulty.
        return Difficulty.NORMAL;
    }

    @Override
    public long getOverworldClockTime() {
        return reloj.getAsLong();
    }
}
