// Stand-in for Fabric Loader: net.fabricmc.loader.api.FabricLoader, over the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.FabricMixinBootstrap;

public final class FabricLoader {

    /** System property naming the game folder; without it the game folder is the working folder. */
    public static final String GAME_DIR_PROPERTY = "obnedor.juego";

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** This mod, the host game and loader, and the stand-ins of the two host mods. */
    private static final Set<String> LOADED = Set.of("obnedor", "minecraft", "fabricloader", "modmenu", "jade");

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, "")).toAbsolutePath().normalize();
    }

    /** gameDir/config, created when missing, as Fabric Loader does. */
    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    public boolean isModLoaded(String id) {
        return LOADED.contains(id);
    }

    /** One new instance (no-arg constructor) of each class that fabric.mod.json lists under entrypoints.key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : FabricMixinBootstrap.modJsons()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement entry : all.getAsJsonArray(key)) {
                String name = entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString();
                try {
                    Class<?> c = Class.forName(name, true, FabricLoader.class.getClassLoader());
                    entrypoints.add(type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("Could not create the " + key + " entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
