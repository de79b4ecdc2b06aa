// Stand-in for Fabric API: the codecs of the mods' own packets, by type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> tipo,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // Registering a type twice replaces its codec here; Fabric API throws on the second
        // registration.
        codecs.put(tipo, codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super RegistryFriendlyByteBuf, T> codec(CustomPacketPayload.Type<T> tipo) {
        var codec = codecs.get(tipo);
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered payload type " + tipo.id());
        }
        return (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec;
    }
}
