// Stand-in for Minecraft: a passive animal (pig, cow), without AI.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    public Animal(EntityType<? extends Animal> tipo, Level level) {
        super(tipo, level);
    }
}
