// Stand-in for Jade: what the player is looking at.
package snownee.jade.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public interface Accessor<T extends HitResult> {
    Player getPlayer();

    T getHitResult();
}
