// Stand-in for Minecraft: a living entity with attributes, health, effects, equipment, damage, death and loot.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LivingEntity extends Entity {
    private static final Logger LOGGER = LoggerFactory.getLogger(LivingEntity.class);
    private final Map<Holder<Attribute>, AttributeInstance> atributos = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> efectos = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipo = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private @Nullable Player lastHurtByPlayer;
    private @Nullable LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.atributos().forEach((atributo, base) -> {
            AttributeInstance instancia = new AttributeInstance(atributo, i -> onAttributeUpdated(i.getAttribute()));
            instancia.setBaseValue(base);
            atributos.put(atributo, instancia);
        });
        health = getMaxHealth();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> atributo) {
        return atributos.get(atributo);
    }

    public double getAttributeValue(Holder<Attribute> atributo) {
        AttributeInstance instancia = getAttribute(atributo);
        // An attribute the type lacks falls back to its registered default here, whereas Minecraft
        // throws for an attribute missing from the entity's supplier.
        return instancia == null ? atributo.value().defaultValue() : instancia.getValue();
    }

    protected void onAttributeUpdated(Holder<Attribute> atributo) {
        if (atributo.is(Attributes.MAX_HEALTH) && getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float salud) {
        this.health = Math.clamp(salud, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float cuanto) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + cuanto);
        }
    }

    public float getScale() {
        return (float) getAttributeValue(Attributes.SCALE);
    }

    @Override
    public EntityDimensions getDimensions() {
        return super.getDimensions().scale(getScale());
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    public @Nullable Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    public @Nullable LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float cuanto) {
        // Applies the full amount, with no armor, effects or invulnerability ticks, and fires no
        // ALLOW_DAMAGE event, unlike Minecraft.
        if (isRemoved() || dead || cuanto <= 0.0F) {
            return false;
        }
        if (source.getEntity() instanceof Player jugador) {
            // Kept until it is replaced, whereas Minecraft forgets the attacking player after 100
            // ticks.
            lastHurtByPlayer = jugador;
        }
        if (source.getEntity() instanceof LivingEntity atacante) {
            lastHurtByMob = atacante;
        }
        float antes = getHealth();
        setHealth(antes - cuanto);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, cuanto, antes - getHealth(), false);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        if (!level().isClientSide() && hasCustomName()) {
            LOGGER.info("Named entity {} died: {}", this, source.getLocalizedDeathMessage(this).getString());
        }
        if (level() instanceof ServerLevel servidor) {
            dropAllDeathLoot(servidor, source);
        }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        if (!(this instanceof Player)) { // a dead player stays in the world until it respawns
            // Removed at once, whereas Minecraft leaves a dying mob in place for its 20-tick death
            // animation before removing it.
            remove(RemovalReason.KILLED);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Drops no equipment and checks no doMobLoot game rule here, unlike Minecraft.
        boolean porJugador = lastHurtByPlayer != null;
        this.dropFromLootTable(level, source, porJugador);
        dropCustomDeathLoot(level, source, porJugador);
        if (porJugador) {
            level.soltarExperiencia(this, getExperienceReward(level, source.getEntity()));
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean porJugador) {
    }

    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean porJugador) {
        getLootTable().ifPresent(tabla -> dropFromLootTable(level, source, porJugador, tabla));
    }

    public void dropFromLootTable(ServerLevel level, DamageSource source, boolean porJugador, ResourceKey<LootTable> tabla) {
        dropFromLootTable(level, source, porJugador, tabla, item -> spawnAtLocation(level, item));
    }

    public void dropFromLootTable(ServerLevel level, DamageSource source, boolean porJugador, ResourceKey<LootTable> tabla,
            Consumer<ItemStack> destino) {
        LootTable.leer(tabla).getRandomItems(getRandom()).forEach(destino);
    }

    public Optional<ResourceKey<LootTable>> getLootTable() {
        return getType().getDefaultLootTable();
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack item) {
        if (item.isEmpty()) {
            return null;
        }
        ItemEntity suelto = new ItemEntity(level, getX(), getY(), getZ(), item);
        level.addFreshEntity(suelto);
        return suelto;
    }

    public final int getExperienceReward(ServerLevel level, @Nullable Entity asesino) {
        // Ignores the killer, whereas Minecraft lets the killer's enchantments change the reward.
        return getBaseExperienceReward(level);
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return getType().experiencia();
    }

    public boolean addEffect(MobEffectInstance efecto, @Nullable Entity fuente) {
        // Replaces any effect of the same kind, whereas Minecraft merges them and can refuse
        // effects the entity is immune to.
        efectos.put(efecto.getEffect(), efecto);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> efecto) {
        return efectos.containsKey(efecto);
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> efecto) {
        return efectos.get(efecto);
    }

    public ItemStack getItemBySlot(EquipmentSlot ranura) {
        return equipo.getOrDefault(ranura, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot ranura, ItemStack item) {
        equipo.put(ranura, item);
    }

    @Override
    protected String detalle() {
        StringBuilder texto = new StringBuilder(String.format(" Health=%.1f/%.1f", getHealth(), getMaxHealth()));
        for (Holder.Reference<Attribute> atributo : BuiltInRegistries.ATTRIBUTE.listElements().toList()) {
            AttributeInstance instancia = getAttribute(atributo);
            if (instancia != null) {
                texto.append(' ').append(atributo.key().identifier().getPath()).append('=')
                        .append(String.format("%.3f", instancia.getValue()));
            }
        }
        equipo.forEach((ranura, item) -> {
            if (!item.isEmpty()) {
                texto.append(' ').append(ranura.name().toLowerCase()).append('=').append(item);
            }
        });
        efectos.values().forEach(e -> texto.append(" effect=").append(e));
        if (getTicksFrozen() > 0) {
            texto.append(" TicksFrozen=").append(getTicksFrozen());
        }
        return texto.toString();
    }

    public List<ItemStack> equipoPuesto() {
        return List.copyOf(equipo.values());
    }
}
