// Stand-in for Fabric Loader: its Mixin bootstrap (FabricMixinBootstrap and Knot's transforming class loader), as a Java agent.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Premain of the agent jar (target/obnedor-*-agente.jar): applies the mixin configs named in
 * fabric.mod.json with the real Mixin and MixinExtras, as Fabric Loader does before the game starts.
 */
public final class FabricMixinBootstrap {

    /** Classes of the JDK and of the libraries, never mixin targets: they pass untouched. */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "com/llamalad7/", "com/google/", "org/objectweb/", "org/slf4j/",
            "org/joml/", "org/jspecify/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
            "org/apache/maven/", "net/fabricmc/loader/impl/");

    private FabricMixinBootstrap() {}

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (JsonObject mod : modJsons()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    Mixins.addConfiguration(entry.getAsString());
                } else {
                    // Single player is the client environment: "*" and "client" configs apply, "server" ones don't.
                    JsonObject config = entry.getAsJsonObject();
                    String environment = config.has("environment") ? config.get("environment").getAsString() : "*";
                    if (!environment.equals("server")) Mixins.addConfiguration(config.get("config").getAsString());
                }
            }
        }
        // MixinExtras registers itself with the transformer, so that comes first.
        IMixinTransformer transformer = AgentMixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
                try {
                    String name = className.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable error) {
                    // The JVM ignores a transformer's exceptions and would load the class untouched;
                    // Fabric Loader would crash the game instead, and so does this.
                    System.err.println("Mixin could not transform " + className + ": the game stops.");
                    error.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Every fabric.mod.json on the class path, parsed. */
    public static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricMixinBootstrap.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
