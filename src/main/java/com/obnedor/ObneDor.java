package com.obnedor;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObneDor implements ModInitializer {

    public static final String MOD_ID = "obnedor";

    // This logger is used to write text to the console and the log file.
    // It is considered best practice to use your mod id as the logger's name.
    // That way, it's clear which mod wrote info, warnings, and errors.
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // arranca en los defaults por si algo la lee antes que onInitialize
    private static volatile Configuracion config = Configuracion.POR_DEFECTO;

    public static Configuracion config() {
        return config;
    }

    /** Recarga el archivo. Devuelve el mensaje de error si no se pudo leer
     *  (y la configuración anterior queda como estaba), o null si anduvo. */
    public static @Nullable String cargarConfiguracion() {
        try {
            // The field is assigned only after leer returns, so on any failure the previous
            // configuration stays in effect.
            config = ArchivoDeConfiguracion.leer(ArchivoDeConfiguracion.ruta());
            return null;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("No se pudo leer {}: {}", ArchivoDeConfiguracion.ruta(), e.getMessage());
            // An exception without a message must not return null, which reads as success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    @Override
    public void onInitialize() {
        // la migración de la config corre antes de leerla
        MigracionDeId.migrarConfig();
        // The result is ignored here. If the first read fails, the mod runs on the defaults.
        cargarConfiguracion();
        NivelDeMob.inicializar();
        // la migración de cada entidad se registra antes que la carga de niveles
        ServerEntityEvents.ENTITY_LOAD.register(MigracionDeId::migrarEntidad);
        ServerLifecycleEvents.SERVER_STARTED.register(MigracionDeId::migrarMundos);
        ServerEntityEvents.ENTITY_LOAD.register(NivelDeMob::alCargar);
        ServerLivingEntityEvents.MOB_CONVERSION.register(
            (viejo, nuevo, parametros) -> NivelDeMob.alConvertir(viejo, nuevo)
        );

        CommandRegistrationCallback.EVENT.register(
            (dispatcher, commandBuildContext, commandSelection) ->
                ComandoObneDor.registrar(dispatcher, commandBuildContext)
        );

        Eventos.registrar();
        // The payload type is registered at initialization, before any player can join and receive
        // it.
        PayloadTypeRegistry.clientboundPlay().register(PaqueteLunaDeSangre.TYPE, PaqueteLunaDeSangre.CODEC);
        ServerPlayConnectionEvents.JOIN.register(
            (handler, sender, server) -> LunaDeSangre.alConectarse(handler.getPlayer())
        );
    }

    /** Identificador en el namespace del mod. */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

}
