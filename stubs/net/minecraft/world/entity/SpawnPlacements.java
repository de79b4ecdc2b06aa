// Stand-in for Minecraft: where a type may spawn (standing on solid ground, in air).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    public static boolean isSpawnPositionOk(EntityType<?> tipo, Level level, BlockPos pos) {
        return level.isLoaded(pos) && !level.esSolido(pos) && level.esSolido(pos.offset(0, -1, 0));
    }
}
