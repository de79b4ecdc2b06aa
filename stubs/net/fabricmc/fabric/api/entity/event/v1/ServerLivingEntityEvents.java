// Stand-in for Fabric API: damage, death and conversion events of living entities.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ConversionParams;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class ServerLivingEntityEvents {
    /**
     * Fabric API also has ALLOW_DAMAGE and ALLOW_DEATH, whose listeners can cancel; here only the
     * after-the-fact and conversion events exist.
     */
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(
            l -> (e, s, base, recibido, bloqueado) -> l.forEach(o -> o.afterDamage(e, s, base, recibido, bloqueado)));
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(
            l -> (e, s) -> l.forEach(o -> o.afterDeath(e, s)));
    public static final Event<MobConversion> MOB_CONVERSION = EventFactory.createArrayBacked(
            l -> (viejo, nuevo, p) -> l.forEach(o -> o.onConversion(viejo, nuevo, p)));

    private ServerLivingEntityEvents() {
    }

    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }

    public interface MobConversion {
        void onConversion(Mob previous, Mob converted, ConversionParams params);
    }
}
