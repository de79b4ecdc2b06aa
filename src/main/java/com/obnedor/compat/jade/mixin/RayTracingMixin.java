package com.obnedor.compat.jade.mixin;

import com.obnedor.compat.jade.PluginJade;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import snownee.jade.overlay.RayTracing;

/**
 * Jade busca entidades hasta el alcance de la opción; PluginJade deja lejos sólo a los mobs.
 */
@Mixin(RayTracing.class)
public abstract class RayTracingMixin {

    @ModifyVariable(method = "rayTrace", at = @At("HEAD"), argsOnly = true)
    private double obnedor$alcance(double alcance) {
        return PluginJade.alcanceContraEntidades(alcance);
    }
}
