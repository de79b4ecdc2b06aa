// Stand-in for Minecraft: values saved by their serialized name.
package net.minecraft.util;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> valores) {
        // An unknown name decodes to null here, whereas Minecraft's enum codec reports a decode
        // error.
        return Codec.of(valor -> new JsonPrimitive(valor.getSerializedName()),
                json -> Arrays.stream(valores.get()).filter(v -> v.getSerializedName().equals(json.getAsString()))
                        .findFirst().orElse(null));
    }
}
