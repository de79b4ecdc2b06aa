// Stand-in for Jade: a callback that may replace or drop what the ray trace picked.
package snownee.jade.api;

import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface JadeRayTraceCallback {
    @Nullable Accessor<?> onRayTrace(HitResult hitResult, @Nullable Accessor<?> accessor, @Nullable Accessor<?> originalAccessor);
}
