// Stand-in for Minecraft: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Holds only width and height, whereas Minecraft's record also carries the eye height and
 * attachment points.
 */
public record EntityDimensions(float width, float height) {
    public EntityDimensions scale(float factor) {
        return new EntityDimensions(width * factor, height * factor);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        double medio = width / 2.0;
        return new AABB(x - medio, y, z - medio, x + medio, y + height, z + medio);
    }
}
