/*
 * Turns an ordinary mob into a zone boss and runs it while it stays loaded. sortear runs a
 * per-player draw that checks a cooldown, the distance to other tracked bosses and the zone level.
 * If the draw passes, aparecer spawns one entity type from the current dimension's tag, together
 * with its escorts. convertir marks the mob, applies its health and size modifiers, and registers
 * it in the static SEGUIDOS map with its own boss bar; alCargar re-registers it on load and
 * alDescargar forgets it. Each time actualizarTodos runs, it updates bar viewers, triggers fury
 * once, refreshes the glow team, fires a warned ability on a timer, and discards a boss that
 * nobody has come near for too long.
 */
package com.obnedor;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

import org.jspecify.annotations.Nullable;

/**
 * El jefe de zona: un mob elegido por tag de la dimension que se vuelve jefe, con mas
 * vida y tamano, barra propia, furia y habilidades.
 */
public final class JefeDeZona {

    /** Marca al mob como jefe de zona. */
    public static final AttachmentType<Boolean> JEFE = AttachmentRegistry.create(
            ObneDor.id("jefe"),
            b -> b.persistent(Codec.BOOL).syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all()));

    /** Ya bajo de vida y se enfurecio. */
    public static final AttachmentType<Boolean> FURIA = AttachmentRegistry.create(
            ObneDor.id("furia"),
            b -> b.persistent(Codec.BOOL).syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all()));

    /** Cuando aparecio el ultimo jefe para este jugador (game time). */
    public static final AttachmentType<Long> ULTIMO = AttachmentRegistry.create(
            ObneDor.id("ultimo_jefe"),
            b -> b.persistent(Codec.LONG).copyOnDeath());

    /**
     * Builds the entity-type tag key from ObneDor.id and "jefe_de_zona/" plus the given name, so
     * tipos("nether") gives the key with path jefe_de_zona/nether.
     */
    private static TagKey<EntityType<?>> tipos(String dim) {
        return TagKey.create(Registries.ENTITY_TYPE, ObneDor.id("jefe_de_zona/" + dim));
    }

    /**
     * These three keys are the only ones tiposDe returns.
     */
    public static final TagKey<EntityType<?>> TIPOS_OVERWORLD = tipos("overworld");
    public static final TagKey<EntityType<?>> TIPOS_NETHER = tipos("nether");
    public static final TagKey<EntityType<?>> TIPOS_END = tipos("end");

    /**
     * The same id is used for the health and the scale modifier, which sit on different
     * attributes. Because addOrReplacePermanentModifier replaces by id, calling convertir again
     * replaces these modifiers rather than stacking them.
     */
    private static final Identifier MODIFICADOR = ObneDor.id("jefe");
    private static final Identifier MODIFICADOR_FURIA = ObneDor.id("furia");
    /**
     * The delay between the ability warning and its effect: 20 ticks is one second at the standard
     * server rate.
     */
    private static final int TICKS_DE_AVISO = 20;
    /**
     * In tiron the pull force is (distance - 3) / 11, capped at 2.5. A player 14 blocks away gets
     * (14 - 3) / 11 = 1.0. At 3 blocks or less the force is 0, leaving only the vertical lift. The
     * cap is reached at 3 + 27.5 = 30.5 blocks.
     */
    private static final double DISTANCIA_DEL_TIRON = 3.0;
    private static final double VELOCIDAD_MAXIMA_DEL_TIRON = 2.5;
    /**
     * Compared squared in hayUnJefeCerca, so the limit is 128 * 128 = 16384.
     */
    private static final int DISTANCIA_ENTRE_JEFES = 128;
    /**
     * These bounds form the ring around the player that sortear passes to aparecer as desde and
     * hasta.
     */
    public static final int DISTANCIA_MINIMA = 16;
    public static final int DISTANCIA_MAXIMA = 24;
    /** Equipo visual del jefe: con "contorno" su silueta brilla de un color. */
    public static final String EQUIPO = "bloodmoon.jefe";
    /**
     * The team used once the boss is furious; resaltar creates it red, while EQUIPO is created
     * dark purple.
     */
    public static final String EQUIPO_FURIA = "bloodmoon.furia";

    /** Los jefes cargados, con su barra y sus tiempos. */
    private static final Map<Mob, Seguido> SEGUIDOS = new IdentityHashMap<>();

    private JefeDeZona() {
    }

    /**
     * A mob without the attachment reads as not a boss.
     */
    public static boolean esJefe(Entity entidad) {
        return entidad.getAttachedOrElse(JEFE, false);
    }

    public static boolean estaFurioso(Entity entidad) {
        return entidad.getAttachedOrElse(FURIA, false);
    }

    /** La barra del jefe, si lo estamos siguiendo. */
    public static @Nullable ServerBossEvent barra(Mob jefe) {
        // Null when the mob is not tracked, for example after alDescargar has run for it.
        Seguido s = SEGUIDOS.get(jefe);
        return s == null ? null : s.barra;
    }

    /**
     * El sorteo, por jugador: respeta la espera entre jefes, la distancia a otros jefes
     * y el nivel minimo de la zona.
     */
    public static void sortear(ServerPlayer jugador) {
        Configuracion.JefeDeZona cfg = ObneDor.config().jefeDeZona();
        if (!cfg.activo() || !Eventos.puedeTenerEventos(jugador) || !(jugador.level() instanceof ServerLevel nivel)) {
            return;
        }
        // The default is Long.MIN_VALUE / 2 rather than MIN_VALUE so that the subtraction below
        // cannot overflow. It still yields a huge positive difference, so a player who has never
        // had a boss passes the wait at once.
        long ultimo = jugador.getAttachedOrElse(ULTIMO, Long.MIN_VALUE / 2);
        // One in-game day is 24000 ticks, so diasEntreJefes = 3 means waiting 72000 ticks since
        // the last boss for this player.
        if (nivel.getGameTime() - ultimo < cfg.diasEntreJefes() * 24000L || hayUnJefeCerca(jugador)) {
            return;
        }
        // La zona tiene que dar el nivel minimo para que salga un jefe.
        if (NivelDeZona.calcular(nivel, jugador.blockPosition(), nivel.getRandom()) < cfg.nivelMinimo()) {
            return;
        }

        // nextDouble is in [0, 1), so a chance of 0 never spawns and a chance of 1 or more always
        // tries to spawn.
        if (nivel.getRandom().nextDouble() < cfg.chancePorMinuto()) {
            aparecer(jugador, cfg, DISTANCIA_MINIMA, DISTANCIA_MAXIMA);
        }
    }

    /**
     * Only counts bosses present in SEGUIDOS and in the player's level, so an unloaded boss does
     * not block a new one.
     */
    private static boolean hayUnJefeCerca(ServerPlayer jugador) {
        for (Mob jefe : SEGUIDOS.keySet()) {
            if (jefe.level() == jugador.level() && jefe.distanceToSqr(jugador) < DISTANCIA_ENTRE_JEFES * DISTANCIA_ENTRE_JEFES) {
                return true;
            }
        }
        return false;
    }

    /** Invoca el jefe (y sus escoltas) cerca del jugador, y lo anuncia. */
    public static @Nullable Mob aparecer(ServerPlayer jugador, Configuracion.JefeDeZona cfg, int desde, int hasta) {
        if (!(jugador.level() instanceof ServerLevel nivel)) {
            return null;
        }
        RandomSource random = nivel.getRandom();

        Optional<HolderSet.Named<EntityType<?>>> opciones = nivel.registryAccess()
                .lookupOrThrow(Registries.ENTITY_TYPE)
                .get(tiposDe(nivel));
        if (opciones.isEmpty() || opciones.get().size() == 0) {
            return null;
        }
        // The size was checked above as non-zero, so orElseThrow always finds an element here.
        EntityType<?> tipo = opciones.get().getRandomElement(random).map(Holder::value).orElseThrow();

        // The size factor passed to placement adds the boss scale and the affix scale to 1. For
        // example, 0.5 and 0.25 give 1.75.
        float escala = (float) (1.0 + cfg.escala() + ObneDor.config().afijos().escala());
        BlockPos lugar = Eventos.lugarCerca(nivel, jugador.blockPosition(), desde, hasta,
                null, tipo, escala, false, random);
        if (lugar == null) {
            return null;
        }

        // El nivel de zona se calcula donde aparece el jefe.
        int nivelZona = NivelDeZona.calcular(nivel, lugar, random);
        Mob jefe = NivelDeMob.invocarConNivel(tipo, nivel, lugar, EntitySpawnReason.EVENT,
                nivelZona + cfg.nivelesExtra(), true);
        if (jefe == null) {
            return null;
        }
        // convertir runs before setTarget and also creates the boss bar through seguir.
        convertir(jefe, cfg);
        jefe.setTarget(jugador);

        // Each escort gets its own spot 1 to 4 blocks from the boss. A failed spot is skipped, so
        // fewer escorts than configured may appear.
        for (int i = 0; i < cfg.escoltas(); i++) {
            BlockPos lugarDeEscolta = Eventos.lugarCerca(nivel, lugar, 1, 4, null, tipo, false, random);
            if (lugarDeEscolta == null) {
                continue;
            }
            // Las escoltas, por su lado, salen con el nivel del piso que pisan.
            Mob escolta = NivelDeMob.invocarConNivel(tipo, nivel, lugarDeEscolta, EntitySpawnReason.EVENT,
                    NivelDeZona.calcular(nivel, lugarDeEscolta, random), false);
            if (escolta != null) {
                escolta.setTarget(jugador);
            }
        }

        // Written only after a successful summon. The attachment uses copyOnDeath, so the player
        // dying does not reset the wait.
        jugador.setAttached(ULTIMO, nivel.getGameTime());

        nivel.playSound(null, lugar, SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 4.0f, 0.6f);
        Eventos.anunciar(jugador,
                Idioma.tr(jugador, "obnedor.jefe.titulo").withStyle(ChatFormatting.DARK_PURPLE),
                Idioma.tr(jugador, "obnedor.jefe.aparecio", NivelDeMob.nombreSinVida(jefe)));

        return jefe;
    }

    /** Los tipos que pueden ser jefe segun la dimension, por tag. */
    private static TagKey<EntityType<?>> tiposDe(ServerLevel nivel) {
        // Any other dimension falls back to the overworld tag.
        if (nivel.dimension() == Level.NETHER) return TIPOS_NETHER;
        if (nivel.dimension() == Level.END) return TIPOS_END;
        return TIPOS_OVERWORLD;
    }

    /** Le pone vida, tamano y persistencia al mob elegido: ya es "El enano", no un enano. */
    public static void convertir(Mob jefe, Configuracion.JefeDeZona cfg) {
        // The flag is persistent, which is what lets alCargar start tracking the mob again after
        // it is reloaded.
        jefe.setAttached(JEFE, true);

        AttributeInstance vida = jefe.getAttribute(Attributes.MAX_HEALTH);
        if (vida != null && cfg.multiplicadorDeVida() > 1.0) {
            // ADD_MULTIPLIED_TOTAL with value m - 1 multiplies the total by m. A multiplier of 3
            // adds 2.0, so 20 max health becomes 60. Values of 1 or less add nothing.
            vida.addOrReplacePermanentModifier(new AttributeModifier(MODIFICADOR,
                    cfg.multiplicadorDeVida() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        AttributeInstance escala = jefe.getAttribute(Attributes.SCALE);
        if (escala != null && cfg.escala() > 0) {
            // ADD_MULTIPLIED_BASE on a base scale of 1 with escala 0.5 gives a scale of 1.5.
            escala.addOrReplacePermanentModifier(new AttributeModifier(MODIFICADOR,
                    cfg.escala(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        // This must come after the modifiers. Otherwise the boss would keep its old health, for
        // example 20 out of a new maximum of 60.
        jefe.setHealth(jefe.getMaxHealth());
        // A un jefe no se lo lleva el despawn.
        jefe.setPersistenceRequired();

        seguir(jefe);
    }

    /**
     * Crea la barra del jefe y lo registra, si no lo estaba ya. Tambien lo usa
     * {@link #alCargar}.
     */
    private static void seguir(Mob jefe) {
        // The guard keeps repeated convertir calls or load events from creating a second bar for
        // the same mob.
        if (SEGUIDOS.containsKey(jefe) || !(jefe.level() instanceof ServerLevel nivel)) {
            return;
        }
        ServerBossEvent barra = new ServerBossEvent(UUID.randomUUID(), nombreDeLaBarra(jefe),
                colorDeLaBarra(jefe), BossEvent.BossBarOverlay.NOTCHED_10);
        long ahora = nivel.getGameTime();
        // ultimoJugadorCerca starts at the moment tracking begins, so the abandon timer counts
        // from then. The first ability can only fire one full interval later.
        SEGUIDOS.put(jefe, new Seguido(barra, ahora, ahora + ObneDor.config().jefeDeZona().segundosEntreHabilidades() * 20L));
        resaltar(jefe, ObneDor.config().jefeDeZona().contorno());
    }

    /**
     * Pone o quita el contorno brillante, con el equipo de color segun si el jefe esta
     * furioso.
     */
    public static void resaltar(Mob jefe, boolean encendido) {
        // Team membership is looked up by the entity's scoreboard name, not by the entity itself.
        Scoreboard equipos = jefe.level().getScoreboard();
        String nombre = jefe.getScoreboardName();
        PlayerTeam actual = equipos.getPlayersTeam(nombre);

        // The glowing flag is set either way; the team colour decides the outline colour.
        jefe.setGlowingTag(encendido);

        if (!encendido) {
            // Only membership in this code's two teams is removed; a mob in any other team stays
            // there.
            if (actual != null && (actual.getName().equals(EQUIPO) || actual.getName().equals(EQUIPO_FURIA))) {
                equipos.removePlayerFromTeam(nombre, actual);
            }
            return;
        }

        // Teams are created on first use. A furious boss moves to the red team on the next call.
        PlayerTeam deseado = estaFurioso(jefe) ? equipo(equipos, EQUIPO_FURIA, TeamColor.RED) : equipo(equipos, EQUIPO, TeamColor.DARK_PURPLE);
        // Adding to a team moves the entry out of the old one. The reference check skips the
        // change when nothing differs, since this runs on every update pass.
        if (actual != deseado) {
            equipos.addPlayerToTeam(nombre, deseado);
        }
    }

    private static PlayerTeam equipo(Scoreboard equipos, String nombre, TeamColor color) {
        // An existing team keeps whatever colour it already has; the colour is set only when the
        // team is created here.
        PlayerTeam equipo = equipos.getPlayerTeam(nombre);
        if (equipo == null) {
            equipo = equipos.addPlayerTeam(nombre);
            equipo.setColor(Optional.of(color));
        }
        return equipo;
    }

    /**
     * A reloaded boss gets a fresh bar with a new UUID, and its ability and abandon timers restart
     * from the load time.
     */
    public static void alCargar(Entity entidad, ServerLevel nivel) {
        if (entidad instanceof Mob mob && esJefe(mob)) {
            seguir(mob);
        }
    }

    public static void alDescargar(Entity entidad, ServerLevel nivel) {
        if (entidad instanceof Mob mob) {
            // Removing every viewer hides the bar on their clients before the bar is dropped with
            // the map entry.
            Seguido s = SEGUIDOS.remove(mob);
            if (s != null) {
                s.barra.removeAllPlayers();
            }
        }
    }

    /** Avisa la caida del jefe a quien le quede cerca, no a todo el server. */
    public static void alMorir(LivingEntity entidad, DamageSource causa) {
        // Only flagged bosses on a server level announce their death.
        if (!esJefe(entidad) || !(entidad.level() instanceof ServerLevel nivel)) {
            return;
        }
        Component nombre = NivelDeMob.nombreSinVida((Mob) entidad);
        double radio = ObneDor.config().jefeDeZona().radioDeBarra();
        // inflate grows the bounding box by the radius on every axis. The area is therefore a box,
        // and its corners reach farther than radioDeBarra.
        for (Player jugador : nivel.getEntitiesOfClass(Player.class, entidad.getBoundingBox().inflate(radio), Entity::isAlive)) {
            // Traducido a cada uno por su idioma.
            ServerPlayer jugadorDelServidor = jugador instanceof ServerPlayer conectado ? conectado : null;
            jugador.sendSystemMessage(
                    Idioma.tr(jugadorDelServidor, "obnedor.jefe.cayo", nombre)
                            .withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * La barra, el enfurecimiento y las habilidades: la barra se muestra solo a los
     * jugadores cercanos, y el jefe se quita si nadie se acerca en un buen rato.
     */
    public static void actualizarTodos() {
        Configuracion.JefeDeZona cfg = ObneDor.config().jefeDeZona();
        // The loop iterates over a copy because alDescargar removes entries from SEGUIDOS during
        // the loop. Changing the map while iterating it directly would throw
        // ConcurrentModificationException.
        for (var entrada : List.copyOf(SEGUIDOS.entrySet())) {
            Mob jefe = entrada.getKey();
            Seguido seguido = entrada.getValue();
            // A removed boss is untracked here, including one discarded in an earlier pass.
            if (jefe.isRemoved() || !(jefe.level() instanceof ServerLevel nivel)) {
                alDescargar(jefe, null);
                continue;
            }

            double radio = cfg.radioDeBarra();
            boolean hayJugadoresCerca = false;
            // Only players in the boss's level are visited. Creative players count here, so they
            // see the bar and keep the boss from being abandoned, but jugadoresEntre leaves them
            // out of abilities and warnings.
            for (ServerPlayer jugador : nivel.players()) {
                boolean cerca = jugador.isAlive()
                        && !jugador.isSpectator()
                        && jugador.distanceToSqr(jefe) <= radio * radio;
                if (cerca) {
                    seguido.barra.addPlayer(jugador);
                    hayJugadoresCerca = true;
                } else {
                    seguido.barra.removePlayer(jugador);
                }
            }
            // Y a los que se fueron del nivel.
            for (ServerPlayer viejo : seguido.barra.getPlayers().toArray(ServerPlayer[]::new)) {
                if (viejo.level() != nivel || viejo.isRemoved()) {
                    seguido.barra.removePlayer(viejo);
                }
            }

            // With vidaFuria 0.3 and 60 max health, fury triggers at 18 health or less.
            // estaFurioso keeps it from triggering twice.
            if (!estaFurioso(jefe) && jefe.isAlive() && jefe.getHealth() <= jefe.getMaxHealth() * cfg.vidaFuria()) {
                enfurecer(jefe, cfg);
            }

            // Name and colour are set again on every pass because fury changes both.
            seguido.barra.setName(nombreDeLaBarra(jefe));
            seguido.barra.setColor(colorDeLaBarra(jefe));
            // Se repite en cada pasada por si cambio la opcion de contorno o el equipo.
            resaltar(jefe, cfg.contorno());

            // La barra sigue la vida.
            seguido.barra.setProgress(Math.clamp(jefe.getHealth() / jefe.getMaxHealth(), 0.0F, 1.0F));

            // The interval is in seconds times 20 ticks, so 10 seconds means 200 ticks. The next
            // ability time is pushed forward before the ability runs, even when elegirHabilidad
            // then finds no one.
            long ahora = nivel.getGameTime();
            if (hayJugadoresCerca) {
                seguido.ultimoJugadorCerca = ahora;
                if (ahora >= seguido.proximaHabilidad && jefe.isAlive()) {
                    seguido.proximaHabilidad = ahora + cfg.segundosEntreHabilidades() * 20L;
                    usarHabilidad(jefe, nivel, cfg);
                }
            } else if (ahora - seguido.ultimoJugadorCerca > cfg.segundosAbandonado() * 20L) {
                jefe.discard();
            }
        }
    }

    /**
     * The furious name appends " · " plus the fury text in red.
     */
    private static Component nombreDeLaBarra(Mob jefe) {
        Component nombre = NivelDeMob.nombreSinVida(jefe);
        return estaFurioso(jefe)
                ? nombre.copy().append(Component.literal(" · ")
                .append(Idioma.guardado("obnedor.jefe.furia")).withStyle(ChatFormatting.RED))
                : nombre;
    }

    private static BossEvent.BossBarColor colorDeLaBarra(Mob jefe) {
        return estaFurioso(jefe)
                ? BossEvent.BossBarColor.RED
                : BossEvent.BossBarColor.PURPLE;
    }

    /** Una sola vez: mas velocidad y danio, refuerzos y aviso. */
    public static void enfurecer(Mob jefe, Configuracion.JefeDeZona cfg) {
        // The check on estaFurioso makes this run at most once. FURIA is persistent, so a reloaded
        // furious boss does not enrage again.
        if (!(jefe.level() instanceof ServerLevel nivel) || estaFurioso(jefe)) {
            return;
        }
        jefe.setAttached(FURIA, true);
        // Uses ADD_MULTIPLIED_TOTAL, so velocidadFuria 0.25 makes speed 1.25 times the total. A
        // value of 0 is skipped.
        modificar(jefe, Attributes.MOVEMENT_SPEED, cfg.velocidadFuria());
        modificar(jefe, Attributes.ATTACK_DAMAGE, cfg.danioFuria());

        RandomSource random = jefe.getRandom();
        LivingEntity objetivo = jefe.getTarget();
        // Fury escorts attack the boss's current target. If the boss has no target, they spawn
        // without one.
        for (int i = 0; i < cfg.escoltasFuria(); i++) {
            BlockPos cerca = Eventos.lugarCerca(nivel, jefe.blockPosition(), 1, 4, null, jefe.getType(), false, random);
            if (cerca == null) {
                continue;
            }
            Mob escolta = NivelDeMob.invocarConNivel(jefe.getType(), nivel, cerca, EntitySpawnReason.EVENT,
                    NivelDeZona.calcular(nivel, cerca, random), false);
            if (escolta != null && objetivo != null) {
                escolta.setTarget(objetivo);
            }
        }

        nivel.playSound(null, jefe.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3.0f, 0.8f);
        // getY(1.0) is the top of the hitbox, so the particles appear 0.3 above the head.
        nivel.sendParticles(ParticleTypes.ANGRY_VILLAGER, jefe.getX(), jefe.getY(1.0) + 0.3, jefe.getZ(), 10, 0.6, 0.4, 0.6, 0.0);
        avisar(jefe, nivel, cfg, "obnedor.jefe.enfurece", ChatFormatting.RED);
    }

    /**
     * One id serves both attributes, and replacement by id keeps a repeated call from stacking.
     */
    private static void modificar(Mob jefe, Holder<Attribute> atributo, double delta) {
        AttributeInstance instancia = jefe.getAttribute(atributo);
        if (instancia != null && delta != 0.0) {
            instancia.addOrReplacePermanentModifier(new AttributeModifier(
                    MODIFICADOR_FURIA,
                    delta,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            ));
        }
    }

    /** Las dos cosas que puede hacer. */
    public enum Habilidad {ONDA, TIRON}

    /**
     * Onda si hay alguien cerca, tiron si hay alguien lejos; si hay de los dos, se elige
     * al azar.
     */
    public static @Nullable Habilidad elegirHabilidad(Mob jefe, Configuracion.JefeDeZona cfg, RandomSource random) {
        // Near means within radioOnda, including distance 0. Far means beyond radioOnda up to the
        // smaller of radioTiron and radioDeBarra. With 5, 20 and 32, near is up to 5 and far is
        // over 5 up to 20.
        boolean hayAlguienCerca = !jugadoresEntre(jefe, 0, cfg.radioOnda()).isEmpty();
        boolean hayAlguienLejos = !jugadoresEntre(jefe, cfg.radioOnda(), Math.min(cfg.radioTiron(), cfg.radioDeBarra())).isEmpty();

        if (hayAlguienCerca && hayAlguienLejos) {
            return random.nextBoolean() ? Habilidad.ONDA : Habilidad.TIRON;
        }
        // Null when no one qualifies. In that case usarHabilidad does nothing, although the timer
        // has already been reset.
        return hayAlguienCerca ? Habilidad.ONDA : hayAlguienLejos ? Habilidad.TIRON : null;
    }

    private static void usarHabilidad(Mob jefe, ServerLevel nivel, Configuracion.JefeDeZona cfg) {
        Habilidad cual = elegirHabilidad(jefe, cfg, jefe.getRandom());
        if (cual == null) {
            return;
        }

        if (cual == Habilidad.ONDA) {
            nivel.playSound(null, jefe.blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 2.0f, 1.2f);
            nivel.sendParticles(ParticleTypes.CLOUD, jefe.getX(), jefe.getY() + 0.2, jefe.getZ(), 30,
                    cfg.radioOnda() / 3.0, 0.1, cfg.radioOnda() / 3.0, 0.02);
            avisar(jefe, nivel, cfg, "obnedor.jefe.onda", ChatFormatting.GOLD);
        } else {
            nivel.playSound(null, jefe.blockPosition(), SoundEvents.BREEZE_INHALE, SoundSource.HOSTILE, 3.0f, 0.6f);
            nivel.sendParticles(ParticleTypes.REVERSE_PORTAL, jefe.getX(), jefe.getY(0.5), jefe.getZ(), 40, 1.0, 1.0, 1.0, 0.1);
            avisar(jefe, nivel, cfg, "obnedor.jefe.tiron", ChatFormatting.GOLD);
        }

        // Se ejecuta tras el aviso, contado en ticks del servidor.
        Eventos.programar(nivel, TICKS_DE_AVISO, () -> {
            if (jefe.isAlive() && !jefe.isRemoved() && jefe.level() == nivel) {
                ejecutar(cual, jefe, nivel, cfg);
            }
        });
    }

    public static void ejecutar(Habilidad cual, Mob jefe, ServerLevel nivel, Configuracion.JefeDeZona cfg) {
        if (cual == Habilidad.ONDA) {
            ondaDeChoque(jefe, nivel, cfg);
        } else {
            tiron(jefe, nivel, cfg);
        }
    }

    /** Daño alrededor y empujon hacia afuera. */
    private static void ondaDeChoque(Mob jefe, ServerLevel nivel, Configuracion.JefeDeZona cfg) {
        AttributeInstance ataque = jefe.getAttribute(Attributes.ATTACK_DAMAGE);
        // Damage is attack damage times danioOnda: 8 and 1.5 give 12. A mob without the attribute
        // deals 0 but still pushes.
        float danio = (float) ((ataque == null ? 0 : ataque.getValue()) * cfg.danioOnda());

        for (ServerPlayer jugador : jugadoresEntre(jefe, 0, cfg.radioOnda())) {
            if (danio > 0) {
                jugador.hurtServer(nivel, jefe.damageSources().mobAttack(jefe), danio);
            }
            // The push points horizontally away from the boss with a fixed 0.5 upward part.
            // needsSync makes the new motion reach the player's client.
            Vec3 afuera = horizontal(jugador.position().subtract(jefe.position()));
            jugador.push(afuera.x * cfg.fuerzaOnda(), 0.5, afuera.z * cfg.fuerzaOnda());
            jugador.needsSync = true;
        }

        nivel.playSound(null, jefe.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0f, 0.7f);
        // 16 bursts evenly spaced on a circle at 0.6 of the wave radius, 2π / 16 = 22.5 degrees
        // apart.
        for (int i = 0; i < 16; i++) {
            double angulo = Math.PI * 2 * i / 16;
            nivel.sendParticles(ParticleTypes.EXPLOSION,
                    jefe.getX() + Math.cos(angulo) * cfg.radioOnda() * 0.6,
                    jefe.getY() + 0.3,
                    jefe.getZ() + Math.sin(angulo) * cfg.radioOnda() * 0.6,
                    1, 0, 0, 0, 0);
        }
    }

    /** Te trae patinando hacia el, y encima te deja lento. */
    private static void tiron(Mob jefe, ServerLevel nivel, Configuracion.JefeDeZona cfg) {
        // Hits the same ring that elegirHabilidad calls far.
        for (ServerPlayer jugador : jugadoresEntre(jefe, cfg.radioOnda(), Math.min(cfg.radioTiron(), cfg.radioDeBarra()))) {
            Vec3 hacia = jefe.position().subtract(jugador.position());
            // Horizontal distance only; height differences do not add force.
            double distancia = Math.sqrt(hacia.x * hacia.x + hacia.z * hacia.z);

            // La fuerza crece con la distancia que falta cerrar, con un tope de velocidad.
            double fuerza = Math.min(Math.max(distancia - DISTANCIA_DEL_TIRON, 0.0) / 11.0, VELOCIDAD_MAXIMA_DEL_TIRON);
            Vec3 hacia2D = horizontal(hacia);
            jugador.push(hacia2D.x * fuerza, 0.6, hacia2D.z * fuerza);
            jugador.needsSync = true;

            // Slowness with amplifier 1, which is level II, for 40 ticks (2 seconds).
            jugador.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), jefe);

            nivel.sendParticles(ParticleTypes.REVERSE_PORTAL, jugador.getX(), jugador.getY(0.5), jugador.getZ(),
                    20, 0.3, 0.5, 0.3, 0.05);
        }
        nivel.playSound(null, jefe.blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), SoundSource.HOSTILE, 3.0f, 0.5f);
    }

    /**
     * When the horizontal offset is shorter than 0.001 blocks (squared length below 1e-6), a fixed
     * +X direction is used so the push still has a direction.
     */
    private static Vec3 horizontal(Vec3 vector) {
        Vec3 plano = new Vec3(vector.x, 0, vector.z);
        return plano.lengthSqr() < 1.0E-6 ? new Vec3(1, 0, 0) : plano.normalize();
    }

    /**
     * Los jugadores vivos, no espectadores ni en creativo, a una distancia entre desde y
     * hasta. La distancia va al cuadrado porque alcanza con eso para comparar.
     */
    private static List<ServerPlayer> jugadoresEntre(Mob jefe, double desde, double hasta) {
        // Outside a server level, no one is affected.
        if (!(jefe.level() instanceof ServerLevel nivel)) {
            return List.of();
        }
        List<ServerPlayer> cerca = new ArrayList<>();
        for (ServerPlayer jugador : nivel.players()) {
            double distancia = jugador.distanceToSqr(jefe);
            if (!jugador.isAlive() || jugador.isSpectator() || jugador.isCreative()) {
                continue;
            }
            // When desde is 0 there is no lower bound. Otherwise the lower bound is exclusive and
            // the upper one inclusive, so a player exactly at radioOnda counts as near but not
            // far, and the two rings never overlap.
            if (distancia <= hasta * hasta && (desde == 0.0 || distancia > desde * desde)) {
                cerca.add(jugador);
            }
        }
        return cerca;
    }

    /**
     * Shown on the action bar, and only to the players jugadoresEntre returns, so creative players
     * get no warning.
     */
    private static void avisar(Mob jefe, ServerLevel nivel, Configuracion.JefeDeZona cfg, String clave, ChatFormatting color) {
        for (ServerPlayer jugador : jugadoresEntre(jefe, 0, cfg.radioDeBarra())) {
            // En la action bar, no en el chat.
            jugador.sendSystemMessage(Idioma.tr(jugador, clave).withStyle(color), true);
        }
    }

    /**
     * Forgets every tracked boss at once, without the per-boss removeAllPlayers that alDescargar
     * does.
     */
    public static void limpiar() {
        SEGUIDOS.clear();
    }

    /**
     * The state of one tracked boss. The bar is fixed for the entry's life, and actualizarTodos
     * moves both timers forward, in game ticks.
     */
    private static final class Seguido {
        private final ServerBossEvent barra;
        private long ultimoJugadorCerca;
        private long proximaHabilidad;

        private Seguido(ServerBossEvent barra, long ultimoJugadorCerca, long proximaHabilidad) {
            this.barra = barra;
            this.ultimoJugadorCerca = ultimoJugadorCerca;
            this.proximaHabilidad = proximaHabilidad;
        }
    }
}
