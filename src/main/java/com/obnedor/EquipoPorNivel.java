package com.obnedor;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Reparte armadura, encantamientos y chances de soltar equipo a los monstruos según su nivel.
 *
 * A más nivel, mejor material: empieza en cuero y sube hasta netherita.
 * Nunca se quita lo que el monstruo ya tiene puesto.
 */
public final class EquipoPorNivel {

    /**
     * Monstruos que reciben armadura según su nivel.
     */
    public static final TagKey<EntityType<?>> USAN_EQUIPO =
            TagKey.create(Registries.ENTITY_TYPE, ObneDor.id("usan_equipo"));

    /**
     * Objetos a los que no se les sube la chance de soltarse.
     */
    public static final TagKey<Item> EQUIPO_VALIOSO =
            TagKey.create(Registries.ITEM, ObneDor.id("equipo_valioso"));

    private static final List<EquipmentSlot> ARMADURA = List.of(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private static final List<EquipmentSlot> CON_EQUIPO = List.of(
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private static final Material CUERO = new Material(
            Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
    private static final Material CADENA = new Material(
            Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS);
    private static final Material ORO = new Material(
            Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS);
    private static final Material HIERRO = new Material(
            Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS);
    private static final Material DIAMANTE = new Material(
            Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
    private static final Material NETHERITA = new Material(
            Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);

    /**
     * Materiales posibles por rango; el rango sube cada nivelesPorMaterialDeArmadura niveles.
     */
    private static final List<List<Material>> POR_RANGO = List.of(
            List.of(CUERO),
            List.of(CADENA, ORO),
            List.of(HIERRO),
            List.of(DIAMANTE),
            List.of(NETHERITA));

    private EquipoPorNivel() {
    }

    /**
     * Pone armadura a los que usan equipo, encanta lo que llevan y sube sus chances de soltarlo.
     */
    public static void equipar(Mob mob, int nivel) {
        Configuracion config = ObneDor.config();
        RandomSource random = mob.getRandom();
        if (mob.is(USAN_EQUIPO)) {
            ponerArmadura(mob, nivel, config, random);
        }
        // Armor goes on first so the new pieces are also enchanted and get their drop chance
        // raised in the next two steps. Enchanting and drop chances apply to every mob, tagged or
        // not.
        encantar(mob, nivel, config, random);
        subirChancesDeSoltar(mob, nivel, config);
    }

    /**
     * El material de la armadura que le toca a un mob de ese nivel.
     */
    public static Material material(int nivel, RandomSource random) {
        // The rank is nivel divided by nivelesPorMaterialDeArmadura, capped at the last entry of
        // POR_RANGO. With 20: levels 0–19 give leather, 20–39 chainmail or gold, 40–59 iron, 60–79
        // diamond, and 80 or more netherite. A negative nivel gives a negative index and get
        // throws.
        int rango = Math.min(nivel / ObneDor.config().nivelesPorMaterialDeArmadura(),
                POR_RANGO.size() - 1);
        List<Material> opciones = POR_RANGO.get(rango);
        // A roll is drawn even when the rank has a single option.
        return opciones.get(random.nextInt(opciones.size()));
    }

    // Solo rellena ranuras vacías; los que se queman al sol quedan sin casco salvo que la config lo permita.
    private static void ponerArmadura(Mob mob, int nivel, Configuracion config, RandomSource random) {
        Material material = material(nivel, random);
        double chance = config.chanceArmaduraExtra().en(nivel);
        boolean sinCasco = mob.is(EntityTypeTags.BURN_IN_DAYLIGHT) && !config.cascoParaLosQueSeQueman();

        // Each empty slot rolls on its own against the same chance, and all pieces placed in one
        // call share one material. The roll is drawn only for slots that could be filled, because
        // || stops at the first true condition.
        for (EquipmentSlot slot : ARMADURA) {
            if ((slot == EquipmentSlot.HEAD && sinCasco)
                    || !mob.getItemBySlot(slot).isEmpty()
                    || !(random.nextDouble() < chance)) {
                continue;
            }
            mob.setItemSlot(slot, new ItemStack(material.pieza(slot)));
        }
    }

    // Encanta solo lo que aún no está encantado.
    private static void encantar(Mob mob, int nivel, Configuracion config, RandomSource random) {
        // The cast drops the fraction. With 0.3 per level, levels 0–3 give less than 1 and enchant
        // nothing, and level 4 gives power 1.
        int poder = (int) config.poderDeEncantamiento().en(nivel);
        if (poder < 1) {
            return;
        }
        RegistryAccess registros = mob.registryAccess();
        Optional<HolderSet.Named<Enchantment>> opciones = registros
                .lookupOrThrow(Registries.ENCHANTMENT)
                .get(EnchantmentTags.ON_MOB_SPAWN_EQUIPMENT);

        for (EquipmentSlot slot : CON_EQUIPO) {
            ItemStack item = mob.getItemBySlot(slot);
            // Already enchanted items keep their enchantments, and a repeated call adds nothing to
            // what an earlier one enchanted.
            if (item.isEmpty() || item.isEnchanted()) {
                continue;
            }
            EnchantmentHelper.enchantItem(random, item, poder, registros, opciones);
            mob.setItemSlot(slot, item);
        }
    }

    private static void subirChancesDeSoltar(Mob mob, int nivel, Configuracion config) {
        for (EquipmentSlot slot : CON_EQUIPO) {
            ItemStack item = mob.getItemBySlot(slot);
            if (item.isEmpty() || item.is(EQUIPO_VALIOSO)) {
                continue;
            }
            float actual = mob.getDropChances().byEquipment(slot);
            // A slot that never drops stays that way, since sobre would otherwise lift it from
            // zero.
            if (actual <= 0.0F) {
                continue;
            }
            float nueva = (float) config.chanceSoltarEquipo().sobre(actual, nivel);
            // Only raises the chance. sobre caps the total at tope, so a chance already above it
            // would come back lower.
            if (nueva > actual) {
                mob.setDropChance(slot, nueva);
            }
        }
    }

    /**
     * Las cuatro piezas de un material de armadura, y la que corresponde a cada ranura.
     */
    public record Material(Item casco, Item pechera, Item pantalones, Item botas) {

        /**
         * Only the four armor slots are valid and hand slots throw, which is why ponerArmadura
         * iterates ARMADURA and not CON_EQUIPO.
         */
        public Item pieza(EquipmentSlot slot) {
            return switch (slot) {
                case HEAD -> casco;
                case CHEST -> pechera;
                case LEGS -> pantalones;
                case FEET -> botas;
                default -> throw new IllegalArgumentException("No es una ranura de armadura: " + slot);
            };
        }
    }
}
