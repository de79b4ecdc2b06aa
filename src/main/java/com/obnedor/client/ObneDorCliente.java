package com.obnedor.client;

import com.obnedor.PaqueteLunaDeSangre;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * El punto de entrada del mod en el lado del cliente: lo que sólo existe cuando hay
 * pantalla, como el mundo que se tiñe cuando empieza la Luna de Sangre.
 */
public class ObneDorCliente implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The packet only sets the flag; the gradual fade is done in the tick.
        ClientPlayNetworking.registerGlobalReceiver(PaqueteLunaDeSangre.TYPE, (paquete, contexto) ->
                LunaDeSangreCliente.recibir(paquete.activa()));

        ClientTickEvents.END_CLIENT_TICK.register(cliente -> LunaDeSangreCliente.tick());

        // Resets on disconnect so that red left over from one world doesn't carry into the next.
        ClientPlayConnectionEvents.DISCONNECT.register((conexion, cliente) ->
                LunaDeSangreCliente.reiniciar());
    }
}
