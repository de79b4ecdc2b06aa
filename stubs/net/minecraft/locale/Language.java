// Stand-in for Minecraft: the en_us texts of every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static final Language INSTANCIA = new Language();
    private final Map<String, String> textos = new HashMap<>();

    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Only folders are read, so lang files inside jars give no texts, unlike
                // Minecraft, which reads its own from its jar.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                try (Stream<Path> espacios = Files.list(Path.of(url.toURI()))) {
                    for (Path archivo : espacios.map(p -> p.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        try (InputStream entrada = Files.newInputStream(archivo)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                                    new InputStreamReader(entrada, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                                textos.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Language getInstance() {
        return INSTANCIA;
    }

    public String getOrDefault(String clave, String porDefecto) {
        return textos.getOrDefault(clave, porDefecto);
    }

    public boolean has(String clave) {
        return textos.containsKey(clave);
    }
}
