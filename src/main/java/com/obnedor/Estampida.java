package com.obnedor;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Estampida: de noche, si el jugador está bajo el cielo abierto del mundo
 * normal, una horda aparece a cierta distancia, toda del mismo lado, y corre
 * hacia él. Matar al menos a la mitad da un premio.
 */
public final class Estampida {

	/** Qué criaturas pueden formar la estampida (el tag que incluye el mod). */
	public static final TagKey<EntityType<?>> TIPOS = TagKey.create(
			Registries.ENTITY_TYPE, ObneDor.id("estampida"));

	/** Cuándo empezó la última estampida del jugador (para no repetirla tan seguido). */
	public static final AttachmentType<Long> ULTIMA = AttachmentRegistry.create(
			ObneDor.id("ultima_estampida"),
			builder -> builder.persistent(Codec.LONG).copyOnDeath());

	/** Id fijo de los modificadores de atributo de la estampida (así no se acumulan). */
	private static final Identifier MODIFICADOR = ObneDor.id("estampida");

	/**
	 * At most one stampede per player, keyed by UUID. Entries are added in empezar and removed in
	 * terminar or limpiar.
	 */
	private static final Map<UUID, Estampida> ACTIVAS = new HashMap<>();

	private final ServerPlayer jugador;
	private final ServerLevel level;
	private final List<Mob> mobs;
	private final int total;
	private final int nivel;
	private final long fin;
	private final ServerBossEvent barra;
	private int muertos;

	private Estampida(ServerPlayer jugador, ServerLevel level, List<Mob> mobs, int nivel, long fin) {
		this.jugador = jugador;
		this.level = level;
		this.mobs = mobs;
		// total counts the mobs that actually spawned, not the amount asked for, so the win rule
		// is measured against what appeared.
		this.total = mobs.size();
		this.nivel = nivel;
		this.fin = fin;
		// La barra de progreso de la estampida, solo para este jugador.
		this.barra = new ServerBossEvent(UUID.randomUUID(),
				Idioma.tr(jugador, "obnedor.estampida.barra").withStyle(ChatFormatting.RED),
				BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
		// The bar is added only for this player.
		this.barra.addPlayer(jugador);
	}

	// ---- consultas ----

	/** ¿Este jugador tiene una estampida en marcha? */
	public static boolean activa(ServerPlayer jugador) {
		return ACTIVAS.containsKey(jugador.getUUID());
	}

	/** Los mobs que quedan en la estampida del jugador. */
	public static List<Mob> mobs(ServerPlayer jugador) {
		Estampida estampida = ACTIVAS.get(jugador.getUUID());
		return estampida == null ? List.of() : List.copyOf(estampida.mobs);
	}

	/**
	 * Cuántos mobs trae la estampida: una base más uno cada tantos niveles de
	 * zona, con tope y al menos uno.
	 */
	public static int cuantos(int nivelZona, Configuracion.Estampida config) {
		// Integer division, then capped. Example: base 4, zone level 7, one extra every 3 levels
		// gives 4 + 2 = 6, then it is limited by the maximum. The max(1, …) keeps at least one mob
		// even if the configured maximum is 0.
		int base = config.mobsBase() + nivelZona / config.nivelesPorMobExtra();
		return Math.max(1, Math.min(base, config.mobsMaximos()));
	}

	// ---- disparo ----

	/**
	 * Sortea si cae una estampida, mirando dónde está el jugador ahora mismo.
	 * Se llama una vez por minuto y por jugador desde {@link Eventos}.
	 */
	public static void sortear(ServerPlayer jugador) {
		Configuracion.Estampida config = ObneDor.config().estampida();
		if (!config.activa() || activa(jugador) || !Eventos.puedeTenerEventos(jugador)
				|| !(jugador.level() instanceof ServerLevel level)
				|| level.dimension() != Level.OVERWORLD) {
			return;
		}
		if (!NivelDeZona.esDeNoche(level) || !level.canSeeSky(jugador.blockPosition())) {
			return;
		}
		// Respeta los días de espera desde la última estampida.
		long ultima = jugador.getAttachedOrElse(ULTIMA, Long.MIN_VALUE / 2);
		// One day is 24000 ticks, so a 3-day wait is 72000 ticks of game time.
		if (level.getGameTime() - ultima < config.diasEntreEstampidas() * 24000L) {
			return;
		}
		int nivelZona = NivelDeZona.calcular(level, jugador.blockPosition(), level.getRandom());
		if (nivelZona < config.nivelMinimo()) {
			return;
		}
		if (level.getRandom().nextDouble() < config.chancePorMinuto()) {
			empezar(jugador, config);
		}
	}

	/**
	 * Invoca la estampida de verdad (también la usa el sorteo de arriba).
	 *
	 * @return {@code null} si salió bien, o el motivo si no se pudo.
	 */
	public static Idioma.@Nullable Mensaje empezar(ServerPlayer jugador, Configuracion.Estampida config) {
		// Checked here as well because this method is public and can be called without going
		// through sortear.
		if (activa(jugador)) {
			return new Idioma.Mensaje("obnedor.estampida.ya_hay", jugador.getName().getString());
		}
		if (!(jugador.level() instanceof ServerLevel level)) {
			return new Idioma.Mensaje("obnedor.estampida.sin_mundo");
		}
		Optional<HolderSet.Named<EntityType<?>>> tipos = level.registryAccess()
				.lookupOrThrow(Registries.ENTITY_TYPE).get(TIPOS);
		if (tipos.isEmpty() || tipos.get().size() == 0) {
			// Sin criaturas en el tag no hay estampida.
			return new Idioma.Mensaje("obnedor.estampida.tag_vacio", TIPOS.location().toString());
		}

		RandomSource random = level.getRandom();
		BlockPos centro = jugador.blockPosition();
		// Whether the player is under open sky decides how spawn heights are searched: the terrain
		// top, or heights near the player.
		boolean superficie = level.canSeeSky(centro);
		int nivelZona = NivelDeZona.calcular(level, centro, random);
		int cantidad = cuantos(nivelZona, config);
		// Una sola dirección para toda la cabalgata: salen todos del mismo lado.
		double angulo = random.nextDouble() * Math.PI * 2;

		List<Mob> mobs = new ArrayList<>();
		// Each of the cantidad attempts may find no room, so fewer mobs than requested can spawn.
		for (int i = 0; i < cantidad; i++) {
			EntityType<?> tipo = tipos.get().getRandomElement(random).map(Holder::value).orElseThrow();
			BlockPos pos = Eventos.lugarCerca(level, centro, config.distanciaMinima(),
					config.distanciaMaxima(), angulo, tipo, superficie, random);
			if (pos == null) {
				continue;
			}
			// El primero es el líder: suma los niveles de campeón.
			boolean lider = mobs.isEmpty();
			int nivelDeSuZona = NivelDeZona.calcular(level, pos, random)
					+ (lider ? ObneDor.config().nivelesDeCampeon() : 0);
			Mob mob = NivelDeMob.invocarConNivel(tipo, level, pos,
					EntitySpawnReason.EVENT, nivelDeSuZona, lider);
			if (mob != null) {
				cargar(mob, jugador, config);
				mobs.add(mob);
			}
		}
		// At least half must spawn. With 7 requested, 3 spawned gives 6 < 7, so it is cancelled; 4
		// gives 8, so it goes ahead. Mobs that did spawn are removed.
		if (mobs.size() * 2 < cantidad) {
			// No entró ni la mitad: se cancela todo.
			mobs.forEach(Entity::discard);
			return new Idioma.Mensaje("obnedor.estampida.sin_lugar", jugador.getName().getString());
		}

		Estampida estampida = new Estampida(jugador, level,
				mobs, nivelZona, level.getGameTime() + config.segundosMaximos() * 20L);
		ACTIVAS.put(jugador.getUUID(), estampida);
		// The cooldown is recorded only on success, so a failed start does not trigger the wait.
		jugador.setAttached(ULTIMA, level.getGameTime());

		// El cuerno que anuncia el malón.
		level.playSound(null, mobs.getFirst().blockPosition(),
				SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 64.0F, 1.0F);
		Eventos.anunciar(jugador,
				Idioma.tr(jugador, "obnedor.estampida.titulo").withStyle(ChatFormatting.RED),
				Idioma.tr(jugador, "obnedor.estampida.subtitulo", mobs.size()).withStyle(ChatFormatting.GOLD));
		return null;
	}

	/** Le damos el target, el empuje de velocidad y un rango de visión amplio. */
	private static void cargar(Mob mob, ServerPlayer jugador, Configuracion.Estampida config) {
		mob.setTarget(jugador);
		modificar(mob.getAttribute(Attributes.MOVEMENT_SPEED),
				config.velocidadExtra(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
		modificar(mob.getAttribute(Attributes.FOLLOW_RANGE),
				config.distanciaMaxima() * 2, AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * The fixed id makes a second call replace the modifier instead of stacking. A value of zero
	 * adds nothing.
	 */
	private static void modificar(@Nullable AttributeInstance atributo, double valor, AttributeModifier.Operation operacion) {
		if (atributo != null && valor != 0) {
			atributo.addOrUpdateTransientModifier(new AttributeModifier(MODIFICADOR, valor, operacion));
		}
	}

	private static void calmar(Mob mob) {
		for (Holder<Attribute> atributo : List.of(Attributes.MOVEMENT_SPEED, Attributes.FOLLOW_RANGE)) {
			AttributeInstance instancia = mob.getAttribute(atributo);
			if (instancia != null) {
				instancia.removeModifier(MODIFICADOR);
			}
		}
	}

	// ---- tick ----

	/** Se llama cada segundo desde {@link Eventos}. */
	public static void actualizarTodas() {
		// Iterates over a copy because terminar removes entries from ACTIVAS during the loop.
		for (Estampida estampida : List.copyOf(ACTIVAS.values())) {
			estampida.actualizar();
		}
	}

	private void actualizar() {
		// Se quitan los mobs que ya no están; los que mató un jugador cuentan
		// como muertos.
		mobs.removeIf(mob -> {
			if (!mob.isRemoved()) {
				return false;
			}
			// A kill counts only when the mob died and a player hurt it last. Despawns and other
			// removals just drop the mob from the list.
			if (mob.getRemovalReason() == Entity.RemovalReason.KILLED
					&& mob.getLastHurtByPlayer() != null) {
				muertos++;
			}
			return true;
		});

		// Si el jugador murió, se desconectó, cambió de mundo o ya no es la misma
		// entidad, la estampida termina sin premio.
		boolean sigueAhi = jugador.isAlive() && !jugador.isRemoved()
				&& jugador.level() == level
				&& level.getServer().getPlayerList().getPlayer(jugador.getUUID()) == jugador;
		if (!sigueAhi) {
			// The "lost" message is sent only on death; disconnects and world changes end it
			// silently.
			terminar(jugador.isDeadOrDying() ? new Idioma.Mensaje("obnedor.estampida.perdiste") : null);
			return;
		}
		// Cuando no queda ninguno, gana si mató al menos a la mitad.
		if (mobs.isEmpty()) {
			// With total 5, 3 kills win (6 >= 5) and 2 kills lose.
			if (muertos * 2 >= total) {
				premiar();
			} else {
				terminar(new Idioma.Mensaje("obnedor.estampida.dispersa"));
			}
			return;
		}
		// Checked after the empty case, so clearing the last mob on the final second still wins.
		if (level.getGameTime() >= fin) {
			terminar(new Idioma.Mensaje("obnedor.estampida.dispersa"));
			return;
		}
		// Los que perdieron el objetivo vuelven a ir por el jugador.
		for (Mob mob : mobs) {
			// Only mobs with no target are redirected; a mob busy with something else keeps its
			// target.
			if (mob.getTarget() == null && mob.isAlive()) {
				mob.setTarget(jugador);
			}
		}
		// Goes from 1.0 at the start down toward 0. total is at least 1.
		barra.setProgress((float) mobs.size() / total);
	}

	/** El premio: la tabla de botín que toca por nivel, directo al inventario del jugador. */
	private void premiar() {
		// nivel is the zone level at the player's spot when the stampede began.
		BotinPorNivel.Botin botin = BotinPorNivel.mejorBotin(nivel, BotinPorNivel.Botin.RARO);
		jugador.dropFromLootTable(level, level.damageSources().generic(), true, botin.tabla(),
				item -> Eventos.darAlJugador(jugador, item));
		level.playSound(null, jugador.blockPosition(),
				SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0F, 1.0F);
		Eventos.anunciar(jugador,
				Idioma.tr(jugador, "obnedor.estampida.ganaste").withStyle(ChatFormatting.GOLD),
				Idioma.tr(jugador, "obnedor.estampida.premio").withStyle(ChatFormatting.YELLOW));
		// No message is passed, so no gray line follows the victory title.
		terminar(null);
	}

	private void terminar(Idioma.@Nullable Mensaje mensaje) {
		ACTIVAS.remove(jugador.getUUID());
		barra.removeAllPlayers();
		for (Mob mob : mobs) {
			// Only the speed and follow-range modifiers are removed; the mobs stay in the world.
			calmar(mob); // los que se quedan vuelven a andar tranquilos
		}
		if (mensaje != null && !jugador.isRemoved()) {
			jugador.sendSystemMessage(mensaje.en(Idioma.de(jugador)).withStyle(ChatFormatting.GRAY), true);
		}
	}

	/** Al apagar el servidor: olvidar las estampidas. */
	public static void limpiar() {
		ACTIVAS.clear();
	}
}
