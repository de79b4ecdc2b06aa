// Stand-in for Minecraft: the sounds the mod plays (some are holders, as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = de("entity.enderman.teleport");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = de("entity.evoker.prepare_summon");
    public static final SoundEvent CREEPER_PRIMED = de("entity.creeper.primed");
    public static final SoundEvent WITHER_SPAWN = de("entity.wither.spawn");
    public static final SoundEvent WITHER_AMBIENT = de("entity.wither.ambient");
    public static final SoundEvent RAVAGER_ROAR = de("entity.ravager.roar");
    public static final SoundEvent WARDEN_SONIC_CHARGE = de("entity.warden.sonic_charge");
    public static final SoundEvent BREEZE_INHALE = de("entity.breeze.inhale");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = de("ui.toast.challenge_complete");
    /**
     * Minecraft exposes these as references bound to the sound registry; here they are direct
     * holders built from the identifier.
     */
    public static final Holder<SoundEvent> RAID_HORN = Holder.direct(de("event.raid.horn"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(de("entity.generic.explode"));
    public static final Holder<SoundEvent> BREEZE_WIND_CHARGE_BURST = Holder.direct(de("entity.breeze.wind_charge.wind_burst"));

    private SoundEvents() {
    }

    private static SoundEvent de(String nombre) {
        return new SoundEvent(Identifier.withDefaultNamespace(nombre));
    }
}
