package com.obnedor.mixin;

import com.obnedor.BotinPorNivel;
import com.obnedor.NivelDeMob;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ajustes de LivingEntity: el registro de muerte, la vida mostrada en el nombre, el botín extra y la experiencia por nivel.
 */
@Mixin(LivingEntity.class)
abstract class LivingEntityMixin {

    /** Omite la línea del registro que se escribe al morir para los mobs cuyo nombre pone el mod; el resto no se toca. */
    @WrapWithCondition(method = "die", at = @At(value = "INVOKE", target = "Lorg/slf4j/Logger;info(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;)V"))
    private boolean obnedor$sinLogDeMuerte(Logger registro, String mensaje, Object entidad, Object causa) {
        // Returning false skips only the logger.info call, and only for Mobs whose name the mod
        // set. Non-Mob entities still log their death.
        return !((Object) this instanceof Mob mob && NivelDeMob.esNombreDelMod(mob));
    }

    /** Actualiza la vida mostrada en el nombre del mob cada vez que cambia su salud. */
    @Inject(method = "setHealth", at = @At("TAIL"))
    private void obnedor$vidaEnElNombre(float salud, CallbackInfo ci) {
        // This runs at TAIL, so the name shows the health that was just stored. Living entities
        // that are not Mobs are ignored.
        if ((Object) this instanceof Mob mob) NivelDeMob.actualizarVida(mob);
    }

    /** Actualiza la vida mostrada en el nombre cuando cambia la vida máxima. */
    @Inject(method = "onAttributeUpdated", at = @At("TAIL"))
    private void obnedor$vidaMaximaEnElNombre(Holder<Attribute> atributo, CallbackInfo ci) {
        // Only MAX_HEALTH updates refresh the name. Other attribute changes leave it as it is.
        if (atributo.is(Attributes.MAX_HEALTH) && (Object) this instanceof Mob mob) NivelDeMob.actualizarVida(mob);
    }

    /** Si un jugador mató al mob, suelta además las tiradas extra, el botín raro y el de jefe; el botín normal se suelta siempre. */
    @WrapOperation(method = "dropAllDeathLoot", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;dropFromLootTable(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;Z)V"))
    private void obnedor$tiradasExtra(LivingEntity entidad, ServerLevel nivel, DamageSource fuente, boolean porJugador, Operation<Void> operacionOriginal) {
        // The extras are dropped only when vanilla passes porJugador as true. They are dropped
        // before the normal loot.
        if (porJugador && entidad instanceof Mob mob) {
            BotinPorNivel.soltarTiradasExtra(mob, nivel, fuente);
            BotinPorNivel.soltarBotinRaro(mob, nivel, fuente);
            BotinPorNivel.soltarBotinDeJefe(mob, nivel, fuente);
        }
        // The wrapped call always runs, so the vanilla loot drops whether or not a player made the
        // kill.
        operacionOriginal.call(entidad, nivel, fuente, porJugador); // botín normal
    }

    /** La experiencia se ajusta según el nivel del mob. */
    @ModifyReturnValue(method = "getExperienceReward", at = @At("RETURN"))
    private int obnedor$experienciaPorNivel(int experiencia) {
        // This applies to the reward of every LivingEntity, not only Mobs.
        return BotinPorNivel.experiencia(experiencia, NivelDeMob.nivel((LivingEntity) (Object) this));
    }
}
