// Stand-in for Minecraft: enchants an item in place at a power, from the enchantments offered that suit it.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /**
     * Uno al azar entre los que le van; a más poder, más nivel, y con poder alto a veces otro más.
     * Sin opciones, o sin ninguna que le vaya, queda como estaba.
     */
    public static ItemStack enchantItem(RandomSource random, ItemStack item, int poder, RegistryAccess registros,
            Optional<? extends HolderSet<Enchantment>> opciones) {
        if (item.isEmpty() || poder <= 0 || opciones.isEmpty()) {
            return item;
        }
        List<Holder<Enchantment>> posibles = new ArrayList<>(opciones.get().stream()
                .filter(e -> e.value().canEnchant(item.getItem())).toList());
        int restante = poder;
        while (!posibles.isEmpty()) {
            Holder<Enchantment> elegido = posibles.remove(random.nextInt(posibles.size()));
            item.enchant(elegido, Math.clamp(1 + restante / 10, 1, elegido.value().getMaxLevel()));
            restante /= 2;
            if (random.nextInt(50) > restante) {
                break;
            }
        }
        return item;
    }
}
