// Stand-in for Minecraft: what a renderer takes from an entity to draw it, with the getData/setData that Fabric API adds.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class EntityRenderState {
    private final HashMap<RenderStateDataKey<?>, Object> datos = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) datos.get(key);
    }

    public <T> void setData(RenderStateDataKey<T> key, T value) {
        datos.put(key, value);
    }
}
