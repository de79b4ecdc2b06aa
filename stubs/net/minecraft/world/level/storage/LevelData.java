// Stand-in for Minecraft: the saved data of a world (where players respawn).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public final class LevelData {
    private LevelData() {
    }

    public record RespawnData(BlockPos pos, float yaw, float pitch) {
    }
}
