// Stand-in for Minecraft: reads the environment values for the camera's level.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class EnvironmentAttributeProbe {
    private @Nullable Level level;

    public void tick(@Nullable Level level) {
        this.level = level;
    }

    public <T> T getValue(EnvironmentAttribute<T> atributo, float parcial) {
        return level == null ? atributo.defaultValue() : level.environmentAttributes().getDimensionValue(atributo);
    }
}
