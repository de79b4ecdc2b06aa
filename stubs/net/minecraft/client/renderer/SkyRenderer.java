// Stand-in for Minecraft: the sky renderer, reduced to drawing the moon; it keeps the size and colour last drawn.
package net.minecraft.client.renderer;

import net.minecraft.world.level.MoonPhase;

import org.joml.Vector4f;

public class SkyRenderer {
    public float tamanio;
    public Vector4f color;

    public void renderMoon(MoonPhase phase, float size, Vector4f color) {
        tamanio = size;
        this.color = color;
    }
}
