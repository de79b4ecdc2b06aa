// Stand-in for Minecraft: a flat level: solid up to y 63, air from y 64, loaded within 256 blocks of the origin.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements AttachmentTarget {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");
    public static final int ALTO_DEL_SUELO = 64;
    public static final int RADIO_CARGADO = 256;

    private final ResourceKey<Level> dimension;
    private final Map<AttachmentType<?>, Object> adjuntos = new HashMap<>();
    protected final List<Entity> entidades = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private final EnvironmentAttributeSystem ambiente = new EnvironmentAttributeSystem(this);
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimension(String nombre) {
        return ResourceKey.create(ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")),
                Identifier.withDefaultNamespace(nombre));
    }

    @Override
    public Map<AttachmentType<?>, Object> datosAdjuntos() {
        return adjuntos;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract boolean isClientSide();

    public abstract Scoreboard getScoreboard();

    public abstract Difficulty getDifficulty();

    /** El reloj del mundo normal, que da la hora y los días. */
    public abstract long getOverworldClockTime();

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCIA;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public EnvironmentAttributeSystem environmentAttributes() {
        return ambiente;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isLoaded(BlockPos pos) {
        return Math.abs(pos.getX()) <= RADIO_CARGADO && Math.abs(pos.getZ()) <= RADIO_CARGADO;
    }

    public boolean esSolido(BlockPos pos) {
        return pos.getY() < ALTO_DEL_SUELO;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= ALTO_DEL_SUELO;
    }

    public int getHeight(Heightmap.Types tipo, int x, int z) {
        // Always 64 here, whatever the heightmap type or column, whereas Minecraft reads the
        // column's own heightmap.
        return ALTO_DEL_SUELO;
    }

    public boolean noCollision(AABB caja) {
        // Only the bottom of the box against the floor at 64 and its two corners against the
        // loaded square are checked, whereas Minecraft tests the actual block and entity shapes.
        return caja.minY() >= ALTO_DEL_SUELO - 1.0E-7 && isLoaded(BlockPos.containing(caja.minX(), 0, caja.minZ()))
                && isLoaded(BlockPos.containing(caja.maxX(), 0, caja.maxZ()));
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Built from the difficulty alone, whereas Minecraft also weighs day time, moon phase and
        // the chunk's inhabited time.
        return new DifficultyInstance(getDifficulty());
    }

    public List<Entity> entidades() {
        return List.copyOf(entidades);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clase, AABB caja, Predicate<? super T> filtro) {
        List<T> encontradas = new ArrayList<>();
        for (Entity entidad : entidades) {
            if (clase.isInstance(entidad) && entidad.getBoundingBox().intersects(caja) && filtro.test(clase.cast(entidad))) {
                encontradas.add(clase.cast(entidad));
            }
        }
        return encontradas;
    }

    /** Lo llama la entidad al quitarse del mundo. */
    public void alQuitar(Entity entidad) {
        entidades.remove(entidad);
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }
}
