// Stand-in for Minecraft: an enchantment, its top level and the kinds of item it goes on.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.world.item.Item;

public record Enchantment(String nombre, int maxLevel, Set<Item.Tipo> tipos) {
    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(Item item) {
        return tipos.contains(item.tipo());
    }
}
