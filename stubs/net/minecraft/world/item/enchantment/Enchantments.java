// Stand-in for Minecraft: the enchantments of the stand-in registry.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class Enchantments {
    public static final Holder<Enchantment> PROTECTION = registrar("protection", 4, Item.Tipo.ARMADURA);
    public static final Holder<Enchantment> PROJECTILE_PROTECTION = registrar("projectile_protection", 4, Item.Tipo.ARMADURA);
    public static final Holder<Enchantment> FIRE_PROTECTION = registrar("fire_protection", 4, Item.Tipo.ARMADURA);
    public static final Holder<Enchantment> FEATHER_FALLING = registrar("feather_falling", 4, Item.Tipo.ARMADURA);
    public static final Holder<Enchantment> SHARPNESS = registrar("sharpness", 5, Item.Tipo.ARMA);
    public static final Holder<Enchantment> SMITE = registrar("smite", 5, Item.Tipo.ARMA);
    public static final Holder<Enchantment> KNOCKBACK = registrar("knockback", 2, Item.Tipo.ARMA);
    public static final Holder<Enchantment> POWER = registrar("power", 5, Item.Tipo.ARCO);
    public static final Holder<Enchantment> PUNCH = registrar("punch", 2, Item.Tipo.ARCO);
    public static final Holder<Enchantment> UNBREAKING = registrar("unbreaking", 3, Item.Tipo.ARMADURA, Item.Tipo.ARMA, Item.Tipo.ARCO, Item.Tipo.BALLESTA);
    public static final Holder<Enchantment> PIERCING = registrar("piercing", 4, Item.Tipo.BALLESTA);
    public static final Holder<Enchantment> QUICK_CHARGE = registrar("quick_charge", 3, Item.Tipo.BALLESTA);

    private Enchantments() {
    }

    /**
     * Each enchantment here is a Holder registered in a static registry with a fixed max level and
     * item kinds, whereas in Minecraft these constants are ResourceKeys and enchantments come from
     * data packs.
     */
    private static Holder<Enchantment> registrar(String nombre, int maximo, Item.Tipo... tipos) {
        return BuiltInRegistries.ENCHANTMENT.register(Identifier.withDefaultNamespace(nombre),
                new Enchantment(nombre, maximo, Set.of(tipos)));
    }
}
