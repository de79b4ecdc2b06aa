// Stand-in for Minecraft: the vanilla entity type tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> BURN_IN_DAYLIGHT =
            TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("burn_in_daylight"));

    private EntityTypeTags() {
    }
}
