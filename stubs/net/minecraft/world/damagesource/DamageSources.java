// Stand-in for Minecraft: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill", null, null);
    }

    public DamageSource mobAttack(LivingEntity atacante) {
        return new DamageSource("mob", atacante, atacante);
    }

    public DamageSource playerAttack(Player jugador) {
        return new DamageSource("player", jugador, jugador);
    }

    public DamageSource explosion(@Nullable Entity fuente, @Nullable Entity causa) {
        // Always uses the id "explosion", whereas Minecraft picks a separate player-explosion type
        // when both entities are given.
        return new DamageSource("explosion", causa, fuente);
    }
}
