// Stand-in for Minecraft: the status effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> POISON = de("poison");
    public static final Holder<MobEffect> SLOWNESS = de("slowness");

    private MobEffects() {
    }

    private static Holder<MobEffect> de(String nombre) {
        return Holder.direct(new MobEffect(nombre));
    }
}
