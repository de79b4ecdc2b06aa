// Stand-in for Minecraft: an effect with its duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * An immutable record here, unlike Minecraft's instance, whose duration counts down each tick.
 */
public record MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect + "(" + amplifier + ", " + duration + " ticks)";
    }
}
