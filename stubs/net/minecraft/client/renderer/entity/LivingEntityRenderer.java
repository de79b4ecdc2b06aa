// Stand-in for Minecraft: the living-entity renderer, reduced to extracting the render state and the model tint.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState> {
    public void extractRenderState(T entity, S state, float partialTick) {
    }

    public int getModelTint(S state) {
        return -1;
    }
}
