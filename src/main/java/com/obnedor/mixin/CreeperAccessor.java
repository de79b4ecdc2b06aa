package com.obnedor.mixin;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Da acceso al radio de explosión del creeper.
 */
@Mixin(Creeper.class)
public interface CreeperAccessor {

    /**
     * Both accessors reach Creeper's explosionRadius field by name, so the name must match that
     * field.
     */
    @Accessor("explosionRadius")
    int obnedor$getExplosionRadius();

    @Accessor("explosionRadius")
    void obnedor$setExplosionRadius(int radio);
}
