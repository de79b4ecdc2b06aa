// Stand-in for Fabric API: sends a mod packet to a player's client (the client of this same JVM), through its codec.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static boolean canSend(ServerPlayer jugador, CustomPacketPayload.Type<?> tipo) {
        return jugador.connection.conectado() && ClientPlayNetworking.tieneReceptor(tipo);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(ServerPlayer jugador, T paquete) {
        CustomPacketPayload.Type<T> tipo = (CustomPacketPayload.Type<T>) paquete.type();
        var codec = PayloadTypeRegistry.clientboundPlay().codec(tipo);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, paquete);
        // Delivers at once within this JVM; Fabric API sends the packet over the player's network
        // connection.
        ClientPlayNetworking.recibir(tipo, codec.decode(buffer));
    }
}
