// Stand-in for Minecraft: an entity with a position, a box, attachments, a custom name and a removal reason.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity implements AttachmentTarget {
    private final EntityType<?> type;
    private Level level;
    private final Map<AttachmentType<?>, Object> adjuntos = new HashMap<>();
    protected final RandomSource random = RandomSource.create();
    private UUID uuid = UUID.randomUUID();
    private Vec3 posicion = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private @Nullable Component customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean invisible;
    private int ticksFrozen;
    private @Nullable RemovalReason removalReason;
    public int tickCount;
    public boolean needsSync;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    @Override
    public Map<AttachmentType<?>, Object> datosAdjuntos() {
        return adjuntos;
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public String getScoreboardName() {
        return getStringUUID();
    }

    public double getX() {
        return posicion.x();
    }

    public double getY() {
        return posicion.y();
    }

    public double getZ() {
        return posicion.z();
    }

    public double getY(double fraccion) {
        return getY() + getBbHeight() * fraccion;
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public float getEyeHeight() {
        // Always 85% of the height here, whereas Minecraft reads the eye height from the entity's
        // dimensions, and a type may set it otherwise.
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 position() {
        return posicion;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(posicion);
    }

    public void setPos(double x, double y, double z) {
        posicion = new Vec3(x, y, z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void snapTo(BlockPos pos, float yRot, float xRot) {
        snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        // Only sets the position, whereas Minecraft's teleport also moves the entity's passengers
        // along.
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** La dirección de la mirada (yaw 0 mira hacia +Z, como en el juego). */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public EntityDimensions getDimensions() {
        return type.getDimensions();
    }

    public float getBbWidth() {
        return getDimensions().width();
    }

    public float getBbHeight() {
        return getDimensions().height();
    }

    public AABB getBoundingBox() {
        return getDimensions().makeBoundingBox(getX(), getY(), getZ());
    }

    public double distanceToSqr(Entity otra) {
        return posicion.distanceToSqr(otra.position());
    }

    public double distanceToSqr(Vec3 punto) {
        return posicion.distanceToSqr(punto);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movimiento) {
        deltaMovement = movimiento;
    }

    public void push(double x, double y, double z) {
        // Only adds to the motion, whereas Minecraft also marks the entity as having received an
        // impulse.
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public @Nullable Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(@Nullable Component nombre) {
        customName = nombre;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        // Returns the plain name, whereas Minecraft adds team formatting and a hover event.
        return getName();
    }

    public void setGlowingTag(boolean brilla) {
        glowing = brilla;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float cuanto) {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public @Nullable RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason motivo) {
        if (removalReason == null) {
            removalReason = motivo;
            level.alQuitar(this);
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** El resto de lo que muestra {@code data get entity}. */
    protected String detalle() {
        return "";
    }

    public String datos() {
        StringBuilder texto = new StringBuilder(type.id() + " " + getName().getString()
                + String.format(" at %.1f %.1f %.1f", getX(), getY(), getZ()));
        if (customName != null) {
            texto.append(" CustomName=\"").append(customName.getString()).append("\" CustomNameVisible=").append(customNameVisible);
        }
        if (glowing) {
            texto.append(" Glowing");
        }
        adjuntos.forEach((tipo, valor) -> texto.append(' ').append(tipo.identifier()).append('=').append(valor));
        return texto.append(detalle()).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + uuid + String.format(", x=%.1f, y=%.1f, z=%.1f]", getX(), getY(), getZ());
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
