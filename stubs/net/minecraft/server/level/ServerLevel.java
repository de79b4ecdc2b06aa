// Stand-in for Minecraft: a server level: its entities with their load and unload events, particles and sounds recorded, explosions, drops printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** Lo que se mostró y sonó, para quien quiera mirarlo. */
    public final List<Particulas> particulas = new ArrayList<>();
    public final List<Sonido> sonidos = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    @Override
    public Difficulty getDifficulty() {
        return server.getDifficulty();
    }

    @Override
    public long getOverworldClockTime() {
        return server.relojDelMundo();
    }

    /**
     * Only counters advance; no entity's own tick logic runs, unlike Minecraft.
     */
    public void tick() {
        gameTime++;
        entidades.forEach(entidad -> entidad.tickCount++);
    }

    public List<ServerPlayer> players() {
        return entidades.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public boolean addFreshEntity(Entity entidad) {
        entidad.setLevel(this);
        entidades.add(entidad);
        if (entidad instanceof ItemEntity item) {
            server.salida().accept("[drop] " + item.getItem());
        }
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entidad, this);
        // Always true and duplicates are not checked; Minecraft refuses an entity whose UUID is
        // already loaded and returns false.
        return true;
    }

    public void addFreshEntityWithPassengers(Entity entidad) {
        addFreshEntity(entidad);
    }

    @Override
    public void alQuitar(Entity entidad) {
        if (entidades.contains(entidad)) {
            super.alQuitar(entidad);
            ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entidad, this);
        }
    }

    /** La experiencia que suelta una muerte (el orbe del juego), impresa. */
    public void soltarExperiencia(Entity muerto, int cuanta) {
        if (cuanta > 0) {
            server.salida().accept("[experience] " + cuanta);
        }
    }

    public <T extends ParticleOptions> int sendParticles(T tipo, double x, double y, double z, int cuantas,
            double dx, double dy, double dz, double velocidad) {
        particulas.add(new Particulas(tipo, new Vec3(x, y, z), cuantas));
        // Returns the requested count; Minecraft returns how many players the particles were sent
        // to.
        return cuantas;
    }

    public void playSound(@Nullable Player quien, BlockPos pos, SoundEvent sonido, SoundSource fuente, float volumen, float tono) {
        sonidos.add(new Sonido(sonido, pos));
    }

    /** Una explosión que daña lo que está cerca (como la del juego) y no rompe bloques. */
    public void explode(@Nullable Entity fuente, double x, double y, double z, float potencia, ExplosionInteraction interaccion) {
        Vec3 centro = new Vec3(x, y, z);
        double radio = potencia * 2.0;
        for (LivingEntity viva : getEntitiesOfClass(LivingEntity.class, new AABB(x, y, z, x, y, z).inflate(radio + 1), LivingEntity::isAlive)) {
            double distancia = Math.sqrt(viva.distanceToSqr(centro)) / radio;
            if (distancia <= 1.0) {
                // Ignores how much of the entity the blast can see and applies no knockback;
                // Minecraft scales impact by that exposed fraction and pushes entities away.
                double impacto = 1.0 - distancia;
                viva.hurtServer(this, damageSources().explosion(fuente, fuente), (float) ((impacto * impacto + impacto) / 2.0 * 7.0 * radio + 1.0));
            }
        }
    }

    public record Particulas(ParticleOptions tipo, Vec3 donde, int cuantas) {
    }

    public record Sonido(SoundEvent sonido, BlockPos donde) {
    }
}
