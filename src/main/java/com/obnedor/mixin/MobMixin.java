package com.obnedor.mixin;

import com.obnedor.LunaDeSangre;
import com.obnedor.NivelDeMob;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Aparición de un mob: lo marca como pendiente de nivel y avisa a la Luna de Sangre en las apariciones naturales.
 */
@Mixin(Mob.class)
abstract class MobMixin {

    /** Marca como pendiente todo nacimiento cuyo motivo escala, y en las apariciones naturales avisa a la Luna de Sangre. */
    @Inject(method = "finalizeSpawn", at = @At("HEAD"))
    private void obnedor$marcarPendiente(ServerLevelAccessor nivel, DifficultyInstance dificultad, EntitySpawnReason razon, @Nullable SpawnGroupData datos, CallbackInfoReturnable<SpawnGroupData> callback) {
        // This is injected at HEAD, so the PENDIENTE mark is attached before vanilla finalizeSpawn
        // runs. Only reasons for which escala returns true get marked.
        if (NivelDeMob.escala(razon)) ((Mob) (Object) this).setAttached(NivelDeMob.PENDIENTE, true);
        // Only NATURAL spawns notify the Blood Moon. Other reasons, such as spawners or commands,
        // do not.
        if (razon == EntitySpawnReason.NATURAL) LunaDeSangre.alAparecerNatural((Mob) (Object) this, nivel.getLevel());
    }
}
