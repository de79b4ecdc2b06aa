// Stand-in for Minecraft: what dealt some damage, and who.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public record DamageSource(String msgId, @Nullable Entity causingEntity, @Nullable Entity directEntity) {
    public @Nullable Entity getEntity() {
        return causingEntity;
    }

    public @Nullable Entity getDirectEntity() {
        return directEntity;
    }

    /**
     * Builds English text, whereas Minecraft returns a translatable death message keyed by the
     * damage type.
     */
    public Component getLocalizedDeathMessage(LivingEntity muerto) {
        return causingEntity == null
                ? Component.literal(muerto.getName().getString() + " died (" + msgId + ")")
                : Component.literal(muerto.getName().getString() + " was slain by " + causingEntity.getName().getString());
    }
}
