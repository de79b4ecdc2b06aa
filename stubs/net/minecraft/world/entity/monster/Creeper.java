// Stand-in for Minecraft: the creeper, with its explosion radius.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> tipo, Level level) {
        super(tipo, level);
    }

    @Override
    protected String detalle() {
        return super.detalle() + " explosionRadius=" + explosionRadius;
    }
}
