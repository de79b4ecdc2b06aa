// Stand-in for Minecraft: a registry of values by id, with its tags read from data/<ns>/tags/<registry>/ on the classpath.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Runnable arranque;
    private boolean arrancado;
    private final Map<Identifier, Holder.Reference<T>> porId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> porValor = new HashMap<>();
    private final Map<Identifier, Optional<HolderSet.Named<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Runnable arranque) {
        this.key = key;
        this.arranque = arranque;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    private synchronized void arrancar() {
        if (!arrancado) {
            arrancado = true;
            arranque.run();
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends T> Holder.Reference<T> register(Identifier id, V valor) {
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create((ResourceKey<Registry<T>>) key, id), valor);
        porId.put(id, ref);
        porValor.put(valor, ref);
        return ref;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        arrancar();
        return Optional.ofNullable(porId.get(id));
    }

    public T getValue(Identifier id) {
        return get(id).map(Holder.Reference::value).orElse(null);
    }

    public Holder.Reference<T> wrapAsHolder(T valor) {
        arrancar();
        return porValor.get(valor);
    }

    public Identifier getKey(T valor) {
        Holder.Reference<T> ref = wrapAsHolder(valor);
        return ref == null ? null : ref.key().identifier();
    }

    public Stream<Holder.Reference<T>> listElements() {
        arrancar();
        return List.copyOf(porId.values()).stream();
    }

    public Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    /** Los miembros del tag, leídos de todos los archivos del classpath con ese nombre. */
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        arrancar();
        return tags.computeIfAbsent(tag.location(), id -> leerTag(tag));
    }

    /**
     * Appends the values of every file found, ignores a replace field, skips ids it cannot find
     * and fails on entries written as objects; Minecraft honours replace, accepts object entries
     * with id and required, and rejects a tag whose required entry is unknown.
     */
    private Optional<HolderSet.Named<T>> leerTag(TagKey<T> tag) {
        String ruta = "data/" + tag.location().getNamespace() + "/tags/" + key.identifier().getPath() + "/"
                + tag.location().getPath() + ".json";
        List<Holder<T>> miembros = new ArrayList<>();
        boolean hay = false;
        try {
            for (URL url : Collections.list(Registry.class.getClassLoader().getResources(ruta))) {
                hay = true;
                try (var lector = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement valor : JsonParser.parseReader(lector).getAsJsonObject().getAsJsonArray("values")) {
                        String texto = valor.getAsString();
                        if (texto.startsWith("#")) {
                            get(TagKey.create(key, Identifier.parse(texto.substring(1)))).ifPresent(t -> miembros.addAll(t.contenido()));
                        } else {
                            get(Identifier.parse(texto)).ifPresent(miembros::add);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return hay ? Optional.of(new HolderSet.Named<>(tag, List.copyOf(miembros))) : Optional.empty();
    }
}
