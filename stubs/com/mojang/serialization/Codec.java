// Stand-in for DataFixerUpper (com.mojang.serialization.Codec): turns a value into JSON and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
    Codec<Long> LONG = of(JsonPrimitive::new, JsonElement::getAsLong);
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    /**
     * Encodes straight to a Gson element; DataFixerUpper's Codec goes through DynamicOps and
     * returns a DataResult.
     */
    JsonElement encode(A valor);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> codificar, Function<JsonElement, A> decodificar) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A valor) {
                return codificar.apply(valor);
            }

            @Override
            public A decode(JsonElement json) {
                return decodificar.apply(json);
            }
        };
    }
}
