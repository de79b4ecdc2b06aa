package com.obnedor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * Los ganchos del servidor: las tareas programadas, las partículas de los
 * afijos, y la actualización y el sorteo de los eventos.
 *
 * Todos los timers cuentan ticks del servidor ({@code getTickCount}).
 */
public final class Eventos {
	private static final int TICKS_POR_SEGUNDO = 20;
	/** El sorteo de los eventos tira una vez por minuto y por jugador. */
	private static final int TICKS_POR_MINUTO = 60 * TICKS_POR_SEGUNDO;
	/** Cuántos bloques arriba y abajo del centro se prueban al buscar lugar sin cielo. */
	private static final int ALTO_DE_BUSQUEDA = 8;
	/** Cuántos intentos antes de rendirse al buscar un lugar de aparición. */
	private static final int INTENTOS = 12;
	/** Qué tan abierto del todo es el abanico al repartir los mobs (60 grados). */
	private static final double APERTURA = Math.PI / 3;

	/** Lo programado con {@link #programar}: corre cuando llegue su tick. */
	private static final List<Tarea> TAREAS = new ArrayList<>();

	/**
	 * Static hooks only; this class is never instantiated.
	 */
	private Eventos() {
	}

	/** Conecta todos los eventos del servidor con el mod. */
	public static void registrar() {
		ServerTickEvents.END_SERVER_TICK.register(Eventos::alTerminarTick);
		ServerLivingEntityEvents.AFTER_DAMAGE.register(Afijo::alRecibirDanio);
		ServerLivingEntityEvents.AFTER_DEATH.register(Afijo::alMorir);
		ServerLivingEntityEvents.AFTER_DEATH.register(JefeDeZona::alMorir);
		ServerEntityEvents.ENTITY_LOAD.register(JefeDeZona::alCargar);
		ServerEntityEvents.ENTITY_UNLOAD.register(JefeDeZona::alDescargar);
		// Static state lives beyond a single server, so it is cleared when the server stops to
		// keep it out of the next one run in the same process.
		ServerLifecycleEvents.SERVER_STOPPED.register(servidor -> limpiar());
	}

	/** Borra todo lo programado y los eventos en curso. */
	public static void limpiar() {
		TAREAS.clear();
		Estampida.limpiar();
		JefeDeZona.limpiar();
		LunaDeSangre.limpiar();
	}

	/** Corre {@code accion} en el mundo dado, en {@code ticks} ticks (al menos uno). */
	public static void programar(ServerLevel level, int ticks, Runnable accion) {
		// Zero or negative delays become one tick, so a task never runs in the tick that scheduled
		// it.
		TAREAS.add(new Tarea(level, level.getServer().getTickCount() + Math.max(ticks, 1), accion));
	}

	private static void alTerminarTick(MinecraftServer servidor) {
		int ahora = servidor.getTickCount();

		// Lo programado: se recauda primero y recién después se corre, así una
		// tarea puede reprogramarse.
		if (!TAREAS.isEmpty()) {
			List<Tarea> listas = new ArrayList<>();
			// Due tasks are collected first and run afterwards. Adding to TAREAS while removeIf
			// iterates would throw, and tasks scheduled while running wait for a later tick.
			TAREAS.removeIf(tarea -> {
				if (tarea.cuando() > ahora) {
					return false;
				}
				listas.add(tarea);
				return true;
			});
			for (Tarea tarea : listas) {
				// El mundo pudo descargarse mientras tanto: sin él no hay nada.
				if (servidor.getLevel(tarea.level().dimension()) == tarea.level()) {
					tarea.accion().run();
				}
			}
		}

		// The configured interval must be at least 1; modulo by zero throws.
		if (ahora % ObneDor.config().afijos().ticksEntreParticulas() == 0) {
			Afijo.mostrarParticulas(servidor);
		}
		// These timers use the server tick count, while Estampida's time limit uses the level's
		// game time.
		if (ahora % TICKS_POR_SEGUNDO == 0) {
			// La Luna de Sangre siempre es del mundo normal.
			LunaDeSangre.actualizar(servidor.overworld());
			// Estampidas en curso: objetivos nuevos, mobs muertos y fin de tiempo.
			Estampida.actualizarTodas();
			JefeDeZona.actualizarTodos();
		}
		// Sorteo cada minuto y por jugador; cada evento decide por su cuenta.
		if (ahora % TICKS_POR_MINUTO == 0) {
			// Iterates over a copy so changes to the player list during the roll do not break the
			// loop.
			for (ServerPlayer jugador : List.copyOf(servidor.getPlayerList().getPlayers())) {
				Estampida.sortear(jugador);
				JefeDeZona.sortear(jugador);
			}
		}
	}

	/** Una tarea pendiente: el mundo, el tick de vencimiento y qué hacer. */
	private record Tarea(ServerLevel level, int cuando, Runnable accion) {
	}

	/** ¿Le pueden caer eventos a este jugador? (Vivo, en supervivencia, con dificultad.) */
	public static boolean puedeTenerEventos(ServerPlayer jugador) {
		return jugador.isAlive()
				&& !jugador.isSpectator()
				&& !jugador.isCreative()
				&& jugador.level().getDifficulty() != Difficulty.PEACEFUL;
	}

	/**
	 * Busca un lugar libre donde meter a uno de los que aparecen cerca, a una
	 * distancia entre {@code min} y {@code max} del centro. Solo se prueban
	 * lugares ya cargados.
	 *
	 * @param angulo     dirección puntual, o {@code null} para cualquier dirección
	 * @param superficie {@code true} para usar el tope del terreno; si no, se
	 *                   prueban alturas cerca de la del centro
	 * @return el lugar elegido, o {@code null} si está todo ocupado
	 */
	public static @Nullable BlockPos lugarCerca(ServerLevel level, BlockPos centro, int min, int max,
			@Nullable Double angulo, EntityType<?> tipo, boolean superficie, RandomSource random) {
		return lugarCerca(level, centro, min, max, angulo, tipo, 1.0F, superficie, random);
	}

	/**
	 * Lo mismo, pero dejando entrar una escala del tamaño propio de la criatura:
	 * si es más grande de lo normal, también se chequea su cuerpo más ancho para
	 * que no aparezca medio clavada en una pared.
	 */
	public static @Nullable BlockPos lugarCerca(ServerLevel level, BlockPos centro, int min, int max,
			@Nullable Double angulo, EntityType<?> tipo, float escala, boolean superficie, RandomSource random) {
		for (int i = 0; i < INTENTOS; i++) {
			// Una dirección al azar, o alrededor de la pedida dentro del abanico.
			double dir = angulo != null
					? angulo + (random.nextDouble() - 0.5) * APERTURA
					: random.nextDouble() * Math.PI * 2;
			double distancia = min + random.nextDouble() * (max - min);
			// Example: direction 0 at distance 20 lands 20 blocks toward +X on the same Z.
			int x = centro.getX() + (int) Math.round(Math.cos(dir) * distancia);
			int z = centro.getZ() + (int) Math.round(Math.sin(dir) * distancia);
			// Loaded state is checked only at the center's height.
			if (!level.isLoaded(new BlockPos(x, centro.getY(), z))) {
				// No se cargan chunks para buscar lugar.
				continue;
			}
			if (superficie) {
				// El tope del terreno.
				BlockPos pos = new BlockPos(x, level.getHeight(
						Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
				if (sirve(level, pos, tipo, escala)) {
					return pos;
				}
			} else {
				// La altura del centro y después alternando arriba y abajo, de a un bloque.
				for (int dy = 0; dy <= 2 * ALTO_DE_BUSQUEDA; dy++) {
					// The offsets run 0, -1, +1, -2, +2 … up to ±8, so each step tries below
					// before above. That is 17 heights in all.
					int y = centro.getY() + (dy % 2 == 0 ? dy / 2 : -(dy + 1) / 2);
					BlockPos pos = new BlockPos(x, y, z);
					if (sirve(level, pos, tipo, escala)) {
						return pos;
					}
				}
			}
		}
		// Reached after INTENTOS tries with no valid spot.
		return null;
	}

	/**
	 * ¿Cabe la criatura acá? {@code pos} es el bloque de los pies.
	 * Chequeamos las reglas de spawn y su caja de spawn y, si la escala es mayor
	 * que 1, también su cuerpo real ya escalado.
	 */
	private static boolean sirve(ServerLevel level, BlockPos pos, EntityType<?> tipo, float escala) {
		// Boxes are centred on the block, not on its corner.
		double x = pos.getX() + 0.5;
		double z = pos.getZ() + 0.5;
		return SpawnPlacements.isSpawnPositionOk(tipo, level, pos)
				&& level.noCollision(tipo.getSpawnAABB(x, pos.getY(), z))
				&& (escala <= 1.0F || level.noCollision(
						tipo.getDimensions().scale(escala).makeBoundingBox(x, pos.getY(), z)));
	}

	/** Título grande en la pantalla del jugador (los eventos se lo avisan así). */
	public static void anunciar(ServerPlayer jugador, Component titulo, Component subtitulo) {
		// Timings in ticks: half a second fade-in, 3.5 s shown, 1 s fade-out.
		jugador.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
		// The subtitle is sent before the title because the title packet is what makes the client
		// show both.
		jugador.connection.send(new ClientboundSetSubtitleTextPacket(subtitulo));
		jugador.connection.send(new ClientboundSetTitleTextPacket(titulo));
	}

	/** Le da cada objeto del premio al jugador; si la bolsa no da, lo tira a sus pies. */
	public static void darAlJugador(ServerPlayer jugador, ItemStack item) {
		jugador.getInventory().placeItemBackInInventory(item, Prediction.SERVER_ONLY);
	}
}
