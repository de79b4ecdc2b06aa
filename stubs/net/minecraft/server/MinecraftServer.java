// Stand-in for Minecraft: the integrated server: three flat levels, the players, the clock, the tick and natural spawning at night.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    /**
     * Natural spawns come from these four types alone, wherever the player stands; Minecraft draws
     * them from the biome's spawn list.
     */
    private static final List<EntityType<? extends Mob>> NATURALES = List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER, EntityType.SPIDER);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();
    private final Consumer<String> salida;
    private final RandomSource random = RandomSource.create();
    private final Commands commands;
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private long reloj;

    public MinecraftServer(Consumer<String> salida) {
        this.salida = salida;
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public Consumer<String> salida() {
        return salida;
    }

    public Commands getCommands() {
        return commands;
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public List<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public net.minecraft.world.scores.Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public int getTickCount() {
        return tickCount;
    }

    public long relojDelMundo() {
        return reloj;
    }

    public void ponerReloj(long ticks) {
        reloj = ticks;
    }

    public LevelData.RespawnData getRespawnData() {
        // A fixed spot at the origin; Minecraft reads the respawn position and angles saved in the
        // level data.
        return new LevelData.RespawnData(new BlockPos(0, Level.ALTO_DEL_SUELO, 0), 0, 0);
    }

    /** Entra un jugador: se lo pone en el mundo y se avisa que está listo para jugar. */
    public void unir(ServerPlayer jugador) {
        BlockPos spawn = getRespawnData().pos();
        jugador.snapTo(spawn, 0, 0);
        playerList.getPlayers().add(jugador);
        overworld().addFreshEntity(jugador);
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.invoker()
                .onPlayReady(jugador.connection, paquete -> { }, this);
    }

    /** El cliente aprieta "reaparecer" un segundo después de morir: un jugador nuevo en el spawn, con lo que se copia al morir. */
    private void reaparecer(ServerPlayer muerto) {
        ServerPlayer nuevo = new ServerPlayer(this, overworld(), muerto.getScoreboardName(), muerto.clientInformation(), muerto.permisos());
        nuevo.setUUID(muerto.getUUID());
        muerto.datosAdjuntos().forEach((tipo, valor) -> {
            if (tipo.copyOnDeath()) {
                nuevo.datosAdjuntos().put(tipo, valor);
            }
        });
        playerList.getPlayers().set(playerList.getPlayers().indexOf(muerto), nuevo);
        muerto.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        nuevo.snapTo(getRespawnData().pos(), 0, 0);
        overworld().addFreshEntity(nuevo);
        if (Minecraft.getInstance() != null) {
            Minecraft.getInstance().player = nuevo;
        }
    }

    /** Sale un jugador. */
    public void quitar(ServerPlayer jugador) {
        playerList.getPlayers().remove(jugador);
        jugador.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        jugador.connection.desconectar();
    }

    public void tickServer() {
        tickCount++;
        reloj++;
        levels.values().forEach(ServerLevel::tick);
        if (tickCount % 20 == 0) {
            aparicionNatural();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for (ServerPlayer jugador : List.copyOf(playerList.getPlayers())) {
            // Respawns on its own after 20 death ticks; in Minecraft the server waits for the
            // client to ask for a respawn.
            if (jugador.isDeadOrDying() && ++jugador.deathTime >= 20) {
                reaparecer(jugador);
            }
        }
        if (Minecraft.getInstance() != null) {
            // The client tick runs inside the server tick here; in Minecraft the integrated server
            // ticks on its own thread, apart from the client.
            Minecraft.getInstance().tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        }
    }

    /** De noche, en el mundo normal: un monstruo por jugador si hay menos de 8 cerca. */
    private void aparicionNatural() {
        long hora = reloj % 24000L;
        ServerLevel level = overworld();
        // Only the clock and difficulty are checked; Minecraft also checks light level, mob caps
        // per category and the block at the chosen spot.
        if (hora < 13000 || hora >= 23000 || difficulty == Difficulty.PEACEFUL) {
            return;
        }
        for (ServerPlayer jugador : level.players()) {
            AABB cerca = jugador.getBoundingBox().inflate(128);
            if (level.getEntitiesOfClass(Mob.class, cerca, mob -> mob instanceof Enemy).size() >= 8) {
                continue;
            }
            double angulo = random.nextDouble() * Math.PI * 2;
            double distancia = 24 + random.nextDouble() * 24;
            BlockPos pos = BlockPos.containing(jugador.getX() + Math.cos(angulo) * distancia, Level.ALTO_DEL_SUELO,
                    jugador.getZ() + Math.sin(angulo) * distancia);
            if (!level.isLoaded(pos)) {
                continue;
            }
            Mob mob = NATURALES.get(random.nextInt(NATURALES.size())).create(level, EntitySpawnReason.NATURAL);
            mob.snapTo(pos, random.nextFloat() * 360, 0);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
            level.addFreshEntity(mob);
        }
    }

    public void stop() {
        // Minecraft also saves the levels and player data when stopping; nothing is saved here.
        for (ServerPlayer jugador : new ArrayList<>(playerList.getPlayers())) {
            quitar(jugador);
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
