// Stand-in for Minecraft: the vanilla enchantment tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> ON_MOB_SPAWN_EQUIPMENT =
            TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("on_mob_spawn_equipment"));

    private EnchantmentTags() {
    }
}
