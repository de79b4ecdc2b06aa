/*
 * Carries a per-mob tint from AspectoDeMobs to the model. Render-state extraction stores the tint
 * under AspectoDeMobs.TINTE, and getModelTint later reads it back from the same state and
 * multiplies it into the usual tint.
 */
package com.obnedor.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.obnedor.client.AspectoDeMobs;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * El tinte de AspectoDeMobs viaja en el render state y se multiplica con el del modelo.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void obnedor$guardarTinte(LivingEntity entidad, LivingEntityRenderState estado, float parcial, CallbackInfo ci) {
        // Non-Mob entities store null, which clears any value left on the state; mobs get their
        // tint from tickCount plus the partial tick.
        estado.setData(AspectoDeMobs.TINTE, entidad instanceof Mob mob ? AspectoDeMobs.tinte(mob, entidad.tickCount + parcial) : null);
    }

    @ModifyReturnValue(method = "getModelTint", at = @At("RETURN"))
    private int obnedor$tenir(int tinte, LivingEntityRenderState estado) {
        Integer nuestro = estado.getData(AspectoDeMobs.TINTE);
        // Null keeps the model tint as it is; ARGB.multiply combines the two colours channel by
        // channel.
        return nuestro == null ? tinte : ARGB.multiply(tinte, nuestro);
    }
}
