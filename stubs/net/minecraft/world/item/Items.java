// Stand-in for Minecraft: the items of the stand-in registry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item ROTTEN_FLESH = registrar("rotten_flesh", 64, Item.Tipo.COMUN);
    public static final Item BONE = registrar("bone", 64, Item.Tipo.COMUN);
    public static final Item ARROW = registrar("arrow", 64, Item.Tipo.COMUN);
    public static final Item GUNPOWDER = registrar("gunpowder", 64, Item.Tipo.COMUN);
    public static final Item STRING = registrar("string", 64, Item.Tipo.COMUN);
    public static final Item SPIDER_EYE = registrar("spider_eye", 64, Item.Tipo.COMUN);
    public static final Item BLAZE_ROD = registrar("blaze_rod", 64, Item.Tipo.COMUN);
    public static final Item MAGMA_CREAM = registrar("magma_cream", 64, Item.Tipo.COMUN);
    public static final Item GOLD_NUGGET = registrar("gold_nugget", 64, Item.Tipo.COMUN);
    public static final Item GOLD_INGOT = registrar("gold_ingot", 64, Item.Tipo.COMUN);
    public static final Item IRON_INGOT = registrar("iron_ingot", 64, Item.Tipo.COMUN);
    public static final Item DIAMOND = registrar("diamond", 64, Item.Tipo.COMUN);
    public static final Item EMERALD = registrar("emerald", 64, Item.Tipo.COMUN);
    public static final Item PORKCHOP = registrar("porkchop", 64, Item.Tipo.COMUN);
    public static final Item BEEF = registrar("beef", 64, Item.Tipo.COMUN);
    public static final Item LEATHER = registrar("leather", 64, Item.Tipo.COMUN);
    public static final Item GOLDEN_APPLE = registrar("golden_apple", 64, Item.Tipo.COMUN);
    public static final Item ENCHANTED_GOLDEN_APPLE = registrar("enchanted_golden_apple", 64, Item.Tipo.COMUN);
    public static final Item NETHERITE_SCRAP = registrar("netherite_scrap", 64, Item.Tipo.COMUN);
    public static final Item NETHERITE_INGOT = registrar("netherite_ingot", 64, Item.Tipo.COMUN);
    public static final Item EXPERIENCE_BOTTLE = registrar("experience_bottle", 64, Item.Tipo.COMUN);
    public static final Item REDSTONE = registrar("redstone", 64, Item.Tipo.COMUN);
    public static final Item GLOWSTONE_DUST = registrar("glowstone_dust", 64, Item.Tipo.COMUN);
    public static final Item SUGAR = registrar("sugar", 64, Item.Tipo.COMUN);
    public static final Item GLASS_BOTTLE = registrar("glass_bottle", 64, Item.Tipo.COMUN);
    public static final Item ENDER_PEARL = registrar("ender_pearl", 16, Item.Tipo.COMUN);
    public static final Item TOTEM_OF_UNDYING = registrar("totem_of_undying", 1, Item.Tipo.COMUN);
    /**
     * Name tags stack to 64 in Minecraft, but this stub caps them at 1.
     */
    public static final Item NAME_TAG = registrar("name_tag", 1, Item.Tipo.COMUN);
    public static final Item SADDLE = registrar("saddle", 1, Item.Tipo.COMUN);
    public static final Item IRON_SWORD = registrar("iron_sword", 1, Item.Tipo.ARMA);
    public static final Item GOLDEN_SWORD = registrar("golden_sword", 1, Item.Tipo.ARMA);
    public static final Item DIAMOND_SWORD = registrar("diamond_sword", 1, Item.Tipo.ARMA);
    public static final Item IRON_AXE = registrar("iron_axe", 1, Item.Tipo.ARMA);
    public static final Item TRIDENT = registrar("trident", 1, Item.Tipo.ARMA);
    public static final Item BOW = registrar("bow", 1, Item.Tipo.ARCO);
    public static final Item CROSSBOW = registrar("crossbow", 1, Item.Tipo.BALLESTA);
    public static final Item LEATHER_HELMET = registrar("leather_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item LEATHER_CHESTPLATE = registrar("leather_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item LEATHER_LEGGINGS = registrar("leather_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item LEATHER_BOOTS = registrar("leather_boots", 1, Item.Tipo.ARMADURA);
    public static final Item CHAINMAIL_HELMET = registrar("chainmail_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item CHAINMAIL_CHESTPLATE = registrar("chainmail_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item CHAINMAIL_LEGGINGS = registrar("chainmail_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item CHAINMAIL_BOOTS = registrar("chainmail_boots", 1, Item.Tipo.ARMADURA);
    public static final Item GOLDEN_HELMET = registrar("golden_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item GOLDEN_CHESTPLATE = registrar("golden_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item GOLDEN_LEGGINGS = registrar("golden_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item GOLDEN_BOOTS = registrar("golden_boots", 1, Item.Tipo.ARMADURA);
    public static final Item IRON_HELMET = registrar("iron_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item IRON_CHESTPLATE = registrar("iron_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item IRON_LEGGINGS = registrar("iron_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item IRON_BOOTS = registrar("iron_boots", 1, Item.Tipo.ARMADURA);
    public static final Item DIAMOND_HELMET = registrar("diamond_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item DIAMOND_CHESTPLATE = registrar("diamond_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item DIAMOND_LEGGINGS = registrar("diamond_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item DIAMOND_BOOTS = registrar("diamond_boots", 1, Item.Tipo.ARMADURA);
    public static final Item NETHERITE_HELMET = registrar("netherite_helmet", 1, Item.Tipo.ARMADURA);
    public static final Item NETHERITE_CHESTPLATE = registrar("netherite_chestplate", 1, Item.Tipo.ARMADURA);
    public static final Item NETHERITE_LEGGINGS = registrar("netherite_leggings", 1, Item.Tipo.ARMADURA);
    public static final Item NETHERITE_BOOTS = registrar("netherite_boots", 1, Item.Tipo.ARMADURA);

    private Items() {
    }

    private static Item registrar(String nombre, int pila, Item.Tipo tipo) {
        Item item = new Item(pila, tipo);
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(nombre), item);
        return item;
    }
}
