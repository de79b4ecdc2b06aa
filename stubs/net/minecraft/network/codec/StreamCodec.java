// Stand-in for Minecraft: writes a value to a packet buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V valor);

    /**
     * Takes a plain BiConsumer and Function here; Minecraft's of takes its StreamEncoder and
     * StreamDecoder interfaces.
     */
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> codificar, Function<B, V> decodificar) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decodificar.apply(buffer);
            }

            @Override
            public void encode(B buffer, V valor) {
                codificar.accept(buffer, valor);
            }
        };
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> ida, Function<? super O, ? extends V> vuelta) {
        return of((buffer, valor) -> encode(buffer, vuelta.apply(valor)), buffer -> ida.apply(decode(buffer)));
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() {
        return (StreamCodec<S, V>) this;
    }
}
