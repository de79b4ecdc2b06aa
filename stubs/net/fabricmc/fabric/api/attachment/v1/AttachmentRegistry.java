// Stand-in for Fabric API: creates attachment types, each kept by its id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TIPOS = new ConcurrentHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> create(Identifier id) {
        return create(id, builder -> { });
    }

    public static <A> AttachmentType<A> createPersistent(Identifier id, Codec<A> codec) {
        return create(id, builder -> builder.persistent(codec));
    }

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configurar) {
        Builder<A> builder = new Builder<>();
        configurar.accept(builder);
        AttachmentType<A> tipo = new AttachmentType<>(id, builder.codec, builder.copiar, builder.sync);
        TIPOS.put(id, tipo);
        return tipo;
    }

    /** El tipo registrado con ese id, o null (así se leen los datos guardados). */
    public static @Nullable AttachmentType<?> getAttachmentType(Identifier id) {
        return TIPOS.get(id);
    }

    public static final class Builder<A> {
        private @Nullable Codec<A> codec;
        private boolean copiar;
        private @Nullable StreamCodec<?, A> sync;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copiar = true;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<?, A> codec, AttachmentSyncPredicate predicado) {
            // The predicate is ignored here; Fabric API uses it to choose which players receive
            // the value.
            this.sync = codec;
            return this;
        }
    }
}
