package com.obnedor.client.mixin;

import com.obnedor.client.LunaDeSangreCliente;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Colorea el cielo de la Luna de Sangre en el Overworld del cliente. Se modifica el valor final de cada atributo de entorno;
 * con intensidad 0 el valor se devuelve intacto. El color lo decide LunaDeSangreCliente.colorear.
 */
@Mixin(EnvironmentAttributeProbe.class)
public abstract class EnvironmentAttributeProbeMixin {

    @Shadow private Level level;

    @ModifyReturnValue(method = "getValue", at = @At("RETURN"))
    private Object obnedor$colorear(Object valor, EnvironmentAttribute<?> atributo, float parcial) {
        // Only the client-side Overworld is tinted. A probe with no level (null) and every other
        // dimension get the vanilla value back unchanged.
        if (level == null || !level.isClientSide() || level.dimension() != Level.OVERWORLD) return valor;
        float intensidad = LunaDeSangreCliente.intensidad(parcial);
        // An intensity of 0 or below means no Blood Moon, so the original value is returned
        // without calling colorear.
        return intensidad <= 0.0F ? valor : LunaDeSangreCliente.colorear(atributo, valor, intensidad);
    }
}
