// Stand-in for Minecraft: the built-in registries; each fills itself on first use.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, () -> cargar(EntityType.class));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, () -> cargar(Items.class));
    /**
     * Minecraft has no built-in enchantment registry and reads enchantments from data packs; here
     * they come from the Enchantments class.
     */
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Registries.ENCHANTMENT, () -> cargar(Enchantments.class));
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, () -> cargar(Attributes.class));

    private BuiltInRegistries() {
    }

    public static List<Registry<?>> todos() {
        return List.of(ENTITY_TYPE, ITEM, ENCHANTMENT, ATTRIBUTE);
    }

    private static void cargar(Class<?> clase) {
        try {
            Class.forName(clase.getName(), true, clase.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
