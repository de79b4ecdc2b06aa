// Stand-in for Minecraft: the environment values of a level: the moon phase by day, dark colours at night, other dimensions their own.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.MoonPhase;

import org.joml.Vector3f;
import org.joml.Vector4f;

public final class EnvironmentAttributeSystem {
    private final Level level;

    public EnvironmentAttributeSystem(Level level) {
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDimensionValue(EnvironmentAttribute<T> atributo) {
        // Returns fixed values worked out from the overworld clock, whereas the game resolves
        // these attributes from dimension and biome data.
        long reloj = level.getOverworldClockTime();
        if (atributo == EnvironmentAttributes.MOON_PHASE) {
            return (T) MoonPhase.values()[(int) (reloj / 24000L % 8)];
        }
        if (level.dimension() == Level.NETHER && atributo == EnvironmentAttributes.FOG_COLOR) {
            return (T) new Vector3f(0.2F, 0.03F, 0.03F);
        }
        long hora = reloj % 24000L;
        boolean noche = hora >= 13000 && hora < 23000;
        if (!noche || level.dimension() != Level.OVERWORLD) {
            return atributo.defaultValue();
        }
        if (atributo == EnvironmentAttributes.CLOUD_COLOR) {
            return (T) new Vector4f(0.1F, 0.1F, 0.15F, 0.8F);
        }
        return (T) new Vector3f(0.02F, 0.03F, 0.08F);
    }
}
