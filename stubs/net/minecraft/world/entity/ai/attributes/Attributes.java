// Stand-in for Minecraft: the attributes the mod and the stand-in mobs use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = registrar("armor", 0, 0, 30);
    public static final Holder<Attribute> ATTACK_DAMAGE = registrar("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = registrar("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FOLLOW_RANGE = registrar("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = registrar("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> MAX_HEALTH = registrar("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = registrar("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> SCALE = registrar("scale", 1, 0.0625, 16);

    private Attributes() {
    }

    private static Holder<Attribute> registrar(String nombre, double porDefecto, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.register(Identifier.withDefaultNamespace(nombre),
                new Attribute("attribute.name." + nombre, porDefecto, min, max));
    }
}
