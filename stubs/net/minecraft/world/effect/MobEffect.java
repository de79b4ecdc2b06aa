// Stand-in for Minecraft: a status effect.
package net.minecraft.world.effect;

public record MobEffect(String nombre) {
    @Override
    public String toString() {
        return nombre;
    }
}
