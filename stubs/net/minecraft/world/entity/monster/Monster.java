// Stand-in for Minecraft: a hostile mob (zombie, skeleton, spider…), without AI.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Monster> tipo, Level level) {
        super(tipo, level);
    }
}
