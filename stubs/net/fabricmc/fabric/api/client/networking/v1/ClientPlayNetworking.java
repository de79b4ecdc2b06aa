// Stand-in for Fabric API: the client's receivers of mod packets.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEPTORES = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> tipo,
            PlayPayloadHandler<T> receptor) {
        return RECEPTORES.putIfAbsent(tipo, receptor) == null;
    }

    public static boolean tieneReceptor(CustomPacketPayload.Type<?> tipo) {
        return RECEPTORES.containsKey(tipo);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void recibir(CustomPacketPayload.Type<T> tipo, T paquete) {
        PlayPayloadHandler<T> receptor = (PlayPayloadHandler<T>) RECEPTORES.get(tipo);
        if (receptor != null) {
            // Runs the handler at once on the calling thread; Fabric API runs it on the client
            // thread.
            receptor.receive(paquete, Minecraft::getInstance);
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();
    }
}
