// Stand-in for Minecraft: a loot table read from data/<ns>/loot_table/<path>.json (pools of item entries with weights and set_count).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /**
     * Reads the JSON from the classpath on every call and gives EMPTY for a missing file, whereas
     * Minecraft takes loot tables from its reloadable server registry.
     */
    public static LootTable leer(ResourceKey<LootTable> key) {
        Identifier id = key.identifier();
        String ruta = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream entrada = LootTable.class.getClassLoader().getResourceAsStream(ruta)) {
            if (entrada == null) {
                return EMPTY;
            }
            return new LootTable(JsonParser.parseReader(new InputStreamReader(entrada, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only pools, rolls, entry weights and set_count take effect, and every entry is looked up as
     * an item name, whereas Minecraft also applies conditions, bonus rolls, luck, other entry
     * types and other functions.
     */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        if (!json.has("pools")) {
            return items;
        }
        for (JsonElement elemento : json.getAsJsonArray("pools")) {
            JsonObject pool = elemento.getAsJsonObject();
            List<JsonObject> entradas = new ArrayList<>();
            int total = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                entradas.add(e.getAsJsonObject());
                total += peso(e.getAsJsonObject());
            }
            for (int tirada = cuenta(pool.get("rolls"), random); tirada > 0 && total > 0; tirada--) {
                int elegido = random.nextInt(total);
                for (JsonObject entrada : entradas) {
                    elegido -= peso(entrada);
                    if (elegido < 0) {
                        agregar(entrada, random, items);
                        break;
                    }
                }
            }
        }
        return items;
    }

    private static int peso(JsonObject entrada) {
        return entrada.has("weight") ? entrada.get("weight").getAsInt() : 1;
    }

    private static void agregar(JsonObject entrada, RandomSource random, List<ItemStack> items) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entrada.get("name").getAsString()));
        if (item == null) {
            return;
        }
        int cantidad = 1;
        if (entrada.has("functions")) {
            for (JsonElement f : entrada.getAsJsonArray("functions")) {
                if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) {
                    cantidad = cuenta(f.getAsJsonObject().get("count"), random);
                }
            }
        }
        if (cantidad > 0) {
            items.add(new ItemStack(item, cantidad));
        }
    }

    /** Un número fijo, o uno al azar entre min y max. */
    private static int cuenta(JsonElement valor, RandomSource random) {
        if (valor.isJsonPrimitive()) {
            return valor.getAsInt();
        }
        JsonObject rango = valor.getAsJsonObject();
        int min = (int) Math.floor(rango.get("min").getAsDouble());
        int max = (int) Math.floor(rango.get("max").getAsDouble());
        return min + random.nextInt(max - min + 1);
    }
}
