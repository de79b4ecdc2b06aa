// Stand-in for Fabric API: a kind of data attached to entities and levels.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public record AttachmentType<A>(Identifier identifier, @Nullable Codec<A> persistenceCodec, boolean copyOnDeath,
        @Nullable StreamCodec<?, A> syncCodec) {
    public boolean isPersistent() {
        return persistenceCodec != null;
    }
}
