// Stand-in for Minecraft: the entity types, with their size, base attributes, experience and default loot table.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = registrar("player", null, 0.6F, 1.8F, 0, null, Map.of());
    public static final EntityType<ItemEntity> ITEM = registrar("item", ItemEntity::new, 0.25F, 0.25F, 0, null, null);
    public static final EntityType<Monster> ZOMBIE = monstruo("zombie", 0.6F, 1.95F, 20, 3, 0.23, 35, 2, null);
    public static final EntityType<Monster> HUSK = monstruo("husk", 0.6F, 1.95F, 20, 3, 0.23, 35, 2, null);
    public static final EntityType<Monster> DROWNED = monstruo("drowned", 0.6F, 1.95F, 20, 3, 0.23, 35, 2, null);
    public static final EntityType<Monster> SKELETON = monstruo("skeleton", 0.6F, 1.99F, 20, 2, 0.25, 16, 0, Items.BOW);
    public static final EntityType<Monster> STRAY = monstruo("stray", 0.6F, 1.99F, 20, 2, 0.25, 16, 0, Items.BOW);
    public static final EntityType<Monster> WITHER_SKELETON = monstruo("wither_skeleton", 0.7F, 2.4F, 20, 4, 0.25, 16, 0, Items.IRON_SWORD);
    public static final EntityType<Creeper> CREEPER = registrar("creeper", Creeper::new, 0.6F, 1.7F, 5, null,
            atributos(20, 2, 0.25, 16, 0));
    public static final EntityType<Monster> SPIDER = monstruo("spider", 1.4F, 0.9F, 16, 2, 0.3, 16, 0, null);
    public static final EntityType<Monster> CAVE_SPIDER = monstruo("cave_spider", 0.7F, 0.5F, 12, 2, 0.3, 16, 0, null);
    public static final EntityType<Monster> ENDERMAN = monstruo("enderman", 0.6F, 2.9F, 40, 7, 0.3, 64, 0, null);
    public static final EntityType<Monster> WITCH = monstruo("witch", 0.6F, 1.95F, 26, 2, 0.25, 16, 0, null);
    public static final EntityType<Monster> VINDICATOR = monstruo("vindicator", 0.6F, 1.95F, 24, 5, 0.35, 12, 0, Items.IRON_AXE);
    public static final EntityType<Monster> RAVAGER = monstruo("ravager", 1.95F, 2.2F, 100, 12, 0.3, 32, 0, null);
    public static final EntityType<Monster> BLAZE = monstruo("blaze", 0.6F, 1.8F, 20, 6, 0.23, 48, 0, null);
    public static final EntityType<Monster> PIGLIN_BRUTE = monstruo("piglin_brute", 0.6F, 1.95F, 50, 7, 0.35, 16, 0, Items.GOLDEN_SWORD);
    public static final EntityType<Monster> ZOMBIFIED_PIGLIN = monstruo("zombified_piglin", 0.6F, 1.95F, 20, 5, 0.23, 35, 0, Items.GOLDEN_SWORD);
    public static final EntityType<Monster> MAGMA_CUBE = monstruo("magma_cube", 1.04F, 1.04F, 16, 6, 0.2, 16, 0, null);
    public static final EntityType<Monster> ENDERMITE = monstruo("endermite", 0.4F, 0.3F, 8, 2, 0.25, 16, 0, null);
    public static final EntityType<Animal> PIG = registrar("pig", Animal::new, 0.9F, 0.9F, 1, null, atributos(10, 0, 0.25, 16, 0));
    public static final EntityType<Animal> COW = registrar("cow", Animal::new, 0.9F, 1.4F, 1, null, atributos(10, 0, 0.2, 16, 0));

    private final BiFunction<EntityType<T>, Level, T> fabrica;
    private final EntityDimensions dimensiones;
    private final int experiencia;
    private final @Nullable Item enMano;
    private final Map<Holder<Attribute>, Double> atributos;
    private final boolean conTabla;
    private Identifier id;

    private EntityType(@Nullable BiFunction<EntityType<T>, Level, T> fabrica, EntityDimensions dimensiones, int experiencia,
            @Nullable Item enMano, @Nullable Map<Holder<Attribute>, Double> atributos) {
        this.fabrica = fabrica;
        this.dimensiones = dimensiones;
        this.experiencia = experiencia;
        this.enMano = enMano;
        this.atributos = atributos == null ? Map.of() : atributos;
        this.conTabla = atributos != null && fabrica != null;
    }

    private static <T extends Entity> EntityType<T> registrar(String nombre, @Nullable BiFunction<EntityType<T>, Level, T> fabrica,
            float ancho, float alto, int experiencia, @Nullable Item enMano, @Nullable Map<Holder<Attribute>, Double> atributos) {
        Map<Holder<Attribute>, Double> todos = atributos;
        if (atributos != null) {
            todos = new LinkedHashMap<>(atributos);
            todos.putIfAbsent(Attributes.MAX_HEALTH, 20.0);
            todos.put(Attributes.SCALE, 1.0);
            todos.put(Attributes.ARMOR, todos.getOrDefault(Attributes.ARMOR, 0.0));
            todos.put(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
        }
        EntityType<T> tipo = new EntityType<>(fabrica, new EntityDimensions(ancho, alto), experiencia, enMano, todos);
        tipo.id = Identifier.withDefaultNamespace(nombre);
        BuiltInRegistries.ENTITY_TYPE.register(tipo.id, tipo);
        return tipo;
    }

    private static EntityType<Monster> monstruo(String nombre, float ancho, float alto, double vida, double danio, double velocidad,
            double seguimiento, double armadura, @Nullable Item enMano) {
        Map<Holder<Attribute>, Double> base = atributos(vida, danio, velocidad, seguimiento, 0);
        base.put(Attributes.ARMOR, armadura);
        return registrar(nombre, Monster::new, ancho, alto, 5, enMano, base);
    }

    private static Map<Holder<Attribute>, Double> atributos(double vida, double danio, double velocidad, double seguimiento, double empuje) {
        Map<Holder<Attribute>, Double> base = new LinkedHashMap<>();
        base.put(Attributes.MAX_HEALTH, vida);
        base.put(Attributes.ATTACK_DAMAGE, danio);
        base.put(Attributes.MOVEMENT_SPEED, velocidad);
        base.put(Attributes.FOLLOW_RANGE, seguimiento);
        base.put(Attributes.KNOCKBACK_RESISTANCE, empuje);
        return base;
    }

    public Identifier id() {
        return id;
    }

    public Map<Holder<Attribute>, Double> atributos() {
        return atributos;
    }

    /**
     * Experience is fixed per type here, whereas in Minecraft the mob class supplies it, and
     * animals give a random 1 to 3.
     */
    public int experiencia() {
        return experiencia;
    }

    public @Nullable Item enMano() {
        return enMano;
    }

    public boolean canSummon() {
        return fabrica != null;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
    }

    public String getDescriptionId() {
        return id.toLanguageKey("entity");
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public EntityDimensions getDimensions() {
        return dimensiones;
    }

    public AABB getSpawnAABB(double x, double y, double z) {
        return dimensiones.makeBoundingBox(x, y, z);
    }

    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        return conTabla ? Optional.of(ResourceKey.create(Registries.LOOT_TABLE, id.withPath("entities/" + id.getPath())))
                : Optional.empty();
    }

    public @Nullable T create(Level level, EntitySpawnReason motivo) {
        // Has no feature-flag check, whereas Minecraft returns null for a type that is not enabled
        // in the level.
        return fabrica == null ? null : fabrica.apply(this, level);
    }

    /** Crea, prepara y pone en el mundo una entidad de este tipo en pos. */
    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason motivo) {
        T entidad = create(level, motivo);
        if (entidad == null) {
            return null;
        }
        // Unlike Minecraft, the mob's head and body are not turned to this yaw, and no ambient
        // sound plays after spawning.
        entidad.snapTo(pos, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (entidad instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), motivo, null);
        }
        level.addFreshEntityWithPassengers(entidad);
        return entidad;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
