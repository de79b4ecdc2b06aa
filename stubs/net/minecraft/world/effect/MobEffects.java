// Stand-in for Minecraft: the status effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public final class MobEffects {
    public static final Holder<MobEffect> POISON = de("poison");
    public static final Holder<MobEffect> SLOWNESS = de("slowness");

    private MobEffects() {
    }

    private static Holder<MobEffect> de(String nombre) {
        MobEffect efecto = new MobEffect("effect.minecraft." + nombre);
        return new Holder<>() {
            @Override
            public MobEffect value() {
                return efecto;
            }

            @Override
            public boolean is(TagKey<MobEffect> tag) {
                return false;
            }

            @Override
            public String toString() {
                return nombre;
            }
        };
    }
}
