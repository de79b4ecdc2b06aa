// Stand-in for Minecraft: the environment values the mod reads or tints.
package net.minecraft.world.attribute;

import net.minecraft.world.level.MoonPhase;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class EnvironmentAttributes {
    /**
     * Only five attributes are declared here, each with a fixed default, whereas Minecraft
     * registers many more.
     */
    public static final EnvironmentAttribute<Vector3fc> SKY_COLOR = new EnvironmentAttribute<>("sky_color", new Vector3f(0.47F, 0.65F, 1.0F));
    public static final EnvironmentAttribute<Vector3fc> FOG_COLOR = new EnvironmentAttribute<>("fog_color", new Vector3f(0.75F, 0.85F, 1.0F));
    public static final EnvironmentAttribute<Vector3fc> SKY_LIGHT_COLOR = new EnvironmentAttribute<>("sky_light_color", new Vector3f(1.0F, 1.0F, 1.0F));
    public static final EnvironmentAttribute<Vector4fc> CLOUD_COLOR = new EnvironmentAttribute<>("cloud_color", new Vector4f(1.0F, 1.0F, 1.0F, 0.8F));
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE = new EnvironmentAttribute<>("moon_phase", MoonPhase.FULL_MOON);

    private EnvironmentAttributes() {
    }
}
