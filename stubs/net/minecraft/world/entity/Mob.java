// Stand-in for Minecraft: a mob with a target, drop chances, spawn setup and conversion.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        for (EquipmentSlot ranura : EquipmentSlot.values()) {
            // Only fills an empty main hand from the type; Minecraft's Mob does not equip here,
            // but gives a random follow-range bonus and sometimes makes the mob left-handed.
            dropChances.put(ranura, ranura == EquipmentSlot.BODY ? 0.0F : 0.085F);
        }
    }

    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance dificultad,
            EntitySpawnReason motivo, @Nullable SpawnGroupData datos) {
        if (getType().enMano() != null && getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
            setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(getType().enMano()));
        }
        return datos;
    }

    public @Nullable LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public DropChances getDropChances() {
        return new DropChances(Map.copyOf(dropChances));
    }

    public void setDropChance(EquipmentSlot ranura, float chance) {
        dropChances.put(ranura, chance);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean porJugador) {
        for (EquipmentSlot ranura : EquipmentSlot.values()) {
            ItemStack item = getItemBySlot(ranura);
            float chance = dropChances.get(ranura);
            // Ignores the damage source, so a killer's enchantments never raise the chance, unlike
            // Minecraft; Minecraft also damages dropped equipment at random unless its chance is
            // above 1.
            if (!item.isEmpty() && chance > 0 && (chance > 1 || porJugador && getRandom().nextFloat() < chance)) {
                spawnAtLocation(level, item);
                setItemSlot(ranura, ItemStack.EMPTY);
            }
        }
    }

    /** Se convierte en otro tipo: el nuevo toma su lugar, su nombre y, si se pide, su equipo. */
    @SuppressWarnings("unchecked")
    public <T extends Mob> @Nullable T convertTo(EntityType<T> tipo, ConversionParams parametros) {
        // Carries over only position, name, persistence and, on request, equipment and drop
        // chances, while Minecraft's conversion carries more of the mob's state.
        if (isRemoved() || !(level() instanceof ServerLevel servidor) || !(tipo.create(servidor, EntitySpawnReason.CONVERSION) instanceof Mob nuevo)) {
            return null;
        }
        nuevo.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        nuevo.setCustomName(getCustomName());
        nuevo.setCustomNameVisible(isCustomNameVisible());
        if (persistenceRequired) {
            nuevo.setPersistenceRequired();
        }
        if (parametros.keepEquipment()) {
            for (EquipmentSlot ranura : EquipmentSlot.values()) {
                nuevo.setItemSlot(ranura, getItemBySlot(ranura));
                nuevo.setDropChance(ranura, dropChances.get(ranura));
            }
        }
        servidor.addFreshEntity(nuevo);
        ServerLivingEntityEvents.MOB_CONVERSION.invoker().onConversion(this, nuevo, parametros);
        discard();
        return (T) nuevo;
    }

    @Override
    protected String detalle() {
        return super.detalle() + (target != null ? " Target=" + target.getName().getString() : "")
                + (persistenceRequired ? " PersistenceRequired" : "");
    }

    public record DropChances(Map<EquipmentSlot, Float> chances) {
        public float byEquipment(EquipmentSlot ranura) {
            return chances.getOrDefault(ranura, 0.0F);
        }
    }
}
