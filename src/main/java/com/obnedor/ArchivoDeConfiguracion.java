/*
 * Builds the configuration by turning the defaults into a JSON tree, overlaying the file's values
 * on it key by key, then binding and validating the result. The merged tree is written back, so a
 * missing or partial file ends up holding every field.
 */
package com.obnedor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Lee el config/obnedor.json sobre los defaults: si falta un campo,
 * toma el default y el archivo se reescribe completo.
 */
public final class ArchivoDeConfiguracion {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ArchivoDeConfiguracion() {}

    public static Path ruta() {
        return FabricLoader.getInstance().getConfigDir().resolve("obnedor.json");
    }

    public static Configuracion leer(Path ruta) throws IOException {
        // Starting from the serialized defaults gives every field a value even when the file lacks
        // it or does not exist.
        JsonObject completo = GSON.toJsonTree(Configuracion.POR_DEFECTO).getAsJsonObject();
        if (Files.exists(ruta)) {
            JsonElement leido = JsonParser.parseString(Files.readString(ruta));
            if (!leido.isJsonObject()) {
                throw new JsonParseException("el archivo tiene que ser un objeto JSON ({ ... })");
            }
            mezclar(completo, leido.getAsJsonObject(), "");
        }
        Configuracion config = GSON.fromJson(completo, Configuracion.class);
        // Validation runs before the write, so a config that fails it throws and leaves the file
        // untouched.
        config.validar();
        Files.createDirectories(ruta.getParent());
        // Unknown keys never reach the merged tree, so they disappear from the rewritten file.
        Files.writeString(ruta, GSON.toJson(completo));
        return config;
    }

    // los valores que vinieron del archivo pisan a los defaults; una clave
    // que no existe se avisa en el log y se ignora
    private static void mezclar(JsonObject destino, JsonObject origen, String prefijo) {
        for (Map.Entry<String, JsonElement> entrada : origen.entrySet()) {
            String clave = entrada.getKey();
            JsonElement porDefecto = destino.get(clave);
            if (porDefecto == null) {
                ObneDor.LOGGER.warn("Configuración: no existe la clave \"{}{}\", se ignora", prefijo, clave);
            } else if (porDefecto.isJsonObject() && entrada.getValue().isJsonObject()) {
                mezclar(porDefecto.getAsJsonObject(), entrada.getValue().getAsJsonObject(), prefijo + clave + ".");
            } else {
                // Any other value, even a non-object replacing a default object, overwrites the
                // default whole.
                destino.add(clave, entrada.getValue());
            }
        }
    }
}
