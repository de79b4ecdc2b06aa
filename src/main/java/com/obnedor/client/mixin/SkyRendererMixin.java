/*
 * Hooks the moon size argument at the start of renderMoon. When LunaDeSangreCliente reports a
 * positive intensity, it colours the passed vector in place and returns a changed size.
 */
package com.obnedor.client.mixin;

import com.obnedor.client.LunaDeSangreCliente;

import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.world.level.MoonPhase;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mientras hay Luna de Sangre, la luna se dibuja roja y más grande.
 */
@Mixin(SkyRenderer.class)
public abstract class SkyRendererMixin {

    @ModifyVariable(method = "renderMoon", at = @At("HEAD"), argsOnly = true)
    private float obnedor$luna(float tamanio, MoonPhase fase, float original, Vector4f color) {
        float intensidad = LunaDeSangreCliente.intensidad(1);
        // Zero or negative intensity returns the size untouched and leaves the colour vector
        // alone.
        if (intensidad <= 0) {
            return tamanio;
        }
        LunaDeSangreCliente.colorearLuna(color, intensidad);
        return LunaDeSangreCliente.tamanioDeLaLuna(tamanio, intensidad);
    }
}
