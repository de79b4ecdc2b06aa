// Stand-in for Minecraft: the particle types the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = de("cloud");
    public static final SimpleParticleType CRIMSON_SPORE = de("crimson_spore");
    public static final SimpleParticleType SMOKE = de("smoke");
    public static final SimpleParticleType WITCH = de("witch");
    public static final SimpleParticleType ELECTRIC_SPARK = de("electric_spark");
    public static final SimpleParticleType ITEM_SLIME = de("item_slime");
    public static final SimpleParticleType SNOWFLAKE = de("snowflake");
    public static final SimpleParticleType PORTAL = de("portal");
    public static final SimpleParticleType HEART = de("heart");
    public static final SimpleParticleType EXPLOSION_EMITTER = de("explosion_emitter");
    public static final SimpleParticleType EXPLOSION = de("explosion");
    public static final SimpleParticleType SMALL_FLAME = de("small_flame");
    public static final SimpleParticleType ANGRY_VILLAGER = de("angry_villager");
    public static final SimpleParticleType REVERSE_PORTAL = de("reverse_portal");

    private ParticleTypes() {
    }

    /**
     * Only wraps an id: unlike Minecraft, these types sit in no registry, and only those listed
     * here exist.
     */
    private static SimpleParticleType de(String nombre) {
        return new SimpleParticleType(Identifier.withDefaultNamespace(nombre));
    }
}
