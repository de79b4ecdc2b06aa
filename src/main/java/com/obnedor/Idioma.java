package com.obnedor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Los textos del mod, traducidos en el servidor.
 *
 * Se elige por jugador: el idioma de su propio juego. Si es español, los
 * textos salen en español; si es inglés, en inglés; si es cualquier otro (o no
 * hay jugador), en el idioma configurado en el servidor.
 */
public final class Idioma {
	/** Los dos idiomas que traemos. */
	public static final String INGLES = "en_us";
	/**
	 * Any other Spanish code is mapped to this one by resolver.
	 */
	public static final String ESPANOL = "es_ar";
	public static final List<String> DISPONIBLES = List.of(INGLES, ESPANOL);

	/** Las marcas de los mensajes: {@code %s} (o {@code %1$s}) y el escape {@code %%}. */
	private static final Pattern MARCA = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

	/**
	 * Filled once by the static block below and only read afterwards. Every entry in DISPONIBLES
	 * gets a map, even an empty one.
	 */
	private static final Map<String, Map<String, String>> TEXTOS = new HashMap<>();

	static {
		for (String idioma : DISPONIBLES) {
			TEXTOS.put(idioma, leer(idioma));
		}
	}

	private Idioma() {
	}

	/** El idioma de este jugador: el de su cliente, o el del servidor si no hay jugador. */
	public static String de(@Nullable ServerPlayer jugador) {
		return jugador == null
				? ObneDor.config().idioma()
				: resolver(jugador.clientInformation().language());
	}

	/** De un código como "es_ar" o "es_es" al del archivo de acá; el resto, el del servidor. */
	public static String resolver(String delCliente) {
		// Lowercased so that, for example, "EN_US" matches en_us.
		String idioma = delCliente.toLowerCase(Locale.ROOT);
		if (TEXTOS.containsKey(idioma)) {
			return idioma;
		}
		// Un español que no está tal cual (es_es, es_mx...) sirve el nuestro.
		if (idioma.startsWith("es")) {
			return ESPANOL;
		}
		// Cualquier otro inglés recibe el nuestro.
		if (idioma.startsWith("en")) {
			return INGLES;
		}
		// The configured language may have no texts of its own; plantilla then falls back to
		// English.
		return ObneDor.config().idioma();
	}

	/** Las claves que tiene un idioma. */
	public static Set<String> claves(String idioma) {
		return Set.copyOf(TEXTOS.getOrDefault(idioma, Map.of()).keySet());
	}

	/** La plantilla cruda de una clave en un idioma (con sus {@code %s}); si falta, la inglesa o la clave misma. */
	public static String plantilla(String idioma, String clave) {
		// Lookup order: the requested language, then English, then the key itself.
		String texto = TEXTOS.getOrDefault(idioma, Map.of()).get(clave);
		if (texto == null) {
			// Never null, since the static block stores a map for INGLES.
			texto = TEXTOS.get(INGLES).get(clave);
		}
		return texto == null ? clave : texto;
	}

	/** El texto de una clave para un jugador, con sus {@code %s} llenados. */
	public static MutableComponent tr(@Nullable ServerPlayer jugador, String clave, Object... args) {
		return tr(de(jugador), clave, args);
	}

	public static MutableComponent tr(CommandSourceStack fuente, String clave, Object... args) {
		return tr(de(fuente.getPlayer()), clave, args);
	}

	/**
	 * Arma el mensaje a mano, sin usar componentes traducibles, así sale en el
	 * idioma pedido aunque el cliente no tenga los textos. Acepta marcas
	 * numeradas para que cada idioma ordene los argumentos a su gusto; los que
	 * faltan quedan vacíos.
	 */
	public static MutableComponent tr(String idioma, String clave, Object... args) {
		String plantilla = plantilla(idioma, clave);
		MutableComponent resultado = Component.empty();
		Matcher marca = MARCA.matcher(plantilla);
		int ultimo = 0;
		int siguiente = 0; // el %s sin número se lleva el próximo argumento
		while (marca.find()) {
			resultado.append(plantilla.substring(ultimo, marca.start()));
			if (marca.group().equals("%%")) {
				resultado.append("%");
			} else {
				// Numbered markers are 1-based and do not advance the counter for plain %s. "%2$s
				// of %1$s" with ("a", "b") gives "b of a".
				int i = marca.group(1) != null ? Integer.parseInt(marca.group(1)) - 1 : siguiente++;
				// A marker past the end of the arguments prints nothing; a null argument prints
				// "null".
				Object arg = i < args.length ? args[i] : "";
				// Los componentes (los nombres de entidad, por ejemplo) se insertan enteros.
				resultado.append(arg instanceof Component componente ? componente.copy() : Component.literal(String.valueOf(arg)));
			}
			ultimo = marca.end();
		}
		resultado.append(plantilla.substring(ultimo));
		return resultado;
	}

	/**
	 * Un texto que queda grabado como {@code translatable}: el cliente lo
	 * resuelve en el idioma de quien lo lea (con fallback al texto en el idioma
	 * dado si a ese cliente le falta la clave).
	 */
	public static MutableComponent guardado(String clave, Object... args) {
		return guardado(ObneDor.config().idioma(), clave, args);
	}

	public static MutableComponent guardado(String idioma, String clave, Object... args) {
		// Clients that have the key show their own translation; others show this template.
		return Component.translatableWithFallback(clave, plantilla(idioma, clave), args);
	}

	/** Un mensaje guardado para después y traducido recién al usarlo. */
	public record Mensaje(String clave, Object... args) {
		public MutableComponent en(String idioma) {
			return Idioma.tr(idioma, clave, args);
		}
	}

	// ---- números ----

	/** Un número redondeado a dos decimales, con la coma que pide cada idioma. */
	public static String numero(String idioma, double valor) {
		// Example: 1.256 becomes 1.26, shown as "1,26" in Spanish; 4.0 is written as "4".
		double redondeado = Math.round(valor * 100) / 100.0;
		String texto = redondeado == Math.rint(redondeado)
				? Long.toString((long) redondeado)
				: Double.toString(redondeado);
		return idioma.startsWith("es") ? texto.replace('.', ',') : texto;
	}

	// ---- carga ----

	private static Map<String, String> leer(String idioma) {
		Map<String, String> textos = new HashMap<>();
		String ruta = "/assets/obnedor/lang/" + idioma + ".json";
		try (InputStream entrada = Idioma.class.getResourceAsStream(ruta)) {
			// A missing file leaves the language empty, so every key falls back to English or to
			// the key itself.
			if (entrada == null) {
				ObneDor.LOGGER.error("Falta {} en el jar", ruta);
				return textos;
			}
			JsonObject raiz = JsonParser.parseReader(new InputStreamReader(entrada, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : raiz.entrySet()) {
				// A non-string value throws and stops reading; keys read before it are kept.
				textos.put(entry.getKey(), entry.getValue().getAsString());
			}
		} catch (IOException | RuntimeException e) {
			ObneDor.LOGGER.error("No se pudo leer {}", ruta, e);
		}
		return textos;
	}
}
