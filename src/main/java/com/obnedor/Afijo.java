package com.obnedor;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Afijos: variantes que le pueden tocar a un campeón.
 */
public enum Afijo implements StringRepresentable {
    VELOZ("veloz", ChatFormatting.AQUA, ParticleTypes.CLOUD),
    VAMPIRO("vampiro", ChatFormatting.DARK_RED, ParticleTypes.CRIMSON_SPORE),
    EXPLOSIVO("explosivo", ChatFormatting.RED, ParticleTypes.SMOKE),
    INVOCADOR("invocador", ChatFormatting.LIGHT_PURPLE, ParticleTypes.WITCH),
    BLINDADO("blindado", ChatFormatting.GRAY, ParticleTypes.ELECTRIC_SPARK),
    VENENOSO("venenoso", ChatFormatting.DARK_GREEN, ParticleTypes.ITEM_SLIME),
    CONGELANTE("congelante", ChatFormatting.BLUE, ParticleTypes.SNOWFLAKE),
    TELETRANSPORTADOR("teletransportador", ChatFormatting.DARK_AQUA, ParticleTypes.PORTAL);

    /**
     * The serialized names are what gets saved with the attachment, so renaming one means values
     * already stored under the old name no longer match any afijo.
     */
    public static final Codec<Afijo> CODEC = StringRepresentable.fromEnum(Afijo::values);
    /** El afijo del mob; null si no tiene. Sirve de "es campeón". */
    public static final AttachmentType<Afijo> AFIJO = AttachmentRegistry.create(
        ObneDor.id("afijo"),
        builder -> builder
            .persistent(CODEC)
            .syncWith(
                ByteBufCodecs.STRING_UTF8.map(
                    id -> {
                        // An unknown name arriving through sync becomes VELOZ instead of null, so
                        // the client always ends up with some afijo and never a missing one.
                        Afijo afijo = porId(id);
                        return afijo != null ? afijo : VELOZ;
                    },
                    Afijo::getSerializedName
                ),
                AttachmentSyncPredicate.all()
            )
    );
    /** Cuántas veces invocó refuerzos este invocador. */
    public static final AttachmentType<Integer> INVOCACIONES = AttachmentRegistry.createPersistent(
        ObneDor.id("invocaciones"),
        Codec.INT
    );
    /** Momento (tick del juego) del último llamado de ayuda — limita la
     *  frecuencia de invocación. */
    public static final AttachmentType<Long> ULTIMA_INVOCACION = AttachmentRegistry.create(
        ObneDor.id("ultima_invocacion")
    );
    /** Momento del último teletransporte — mismo limitador para el
     *  teletransportador. */
    public static final AttachmentType<Long> ULTIMO_TELETRANSPORTE = AttachmentRegistry.create(
        ObneDor.id("ultimo_teletransporte")
    );
    /** Mobs que pueden ser campeones pero NO salen invocadores. Se pueden
     *  agregar más desde un datapack. */
    public static final TagKey<EntityType<?>> NO_INVOCAN = TagKey.create(
        Registries.ENTITY_TYPE,
        ObneDor.id("no_invocan")
    );

    // radio alrededor de cada jugador en que se muestran las partículas de los
    // campeones
    private static final double RADIO_DE_PARTICULAS = 32.0;
    /** Identificador de los modificadores que aplican los afijos. Un mob solo
     *  tiene un afijo, los modificadores nunca se apilan: el mismo id
     *  reemplaza al anterior. */
    private static final Identifier MODIFICADOR = ObneDor.id("afijo");

    private final String id;
    private final ChatFormatting color;
    private final SimpleParticleType particula;

    Afijo(String id, ChatFormatting color, SimpleParticleType particula) {
        this.id = id;
        this.color = color;
        this.particula = particula;
    }

    public SimpleParticleType particula() {
        return particula;
    }

    public ChatFormatting color() {
        return color;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    /** " [Veloz]", " [Vampiro]"… en el idioma de la configuración, del color del afijo. */
    public Component etiqueta() {
        // The configured language is read on every call, so a reload shows up in the next label
        // without rebuilding anything.
        return etiqueta(ObneDor.config().idioma());
    }

    public Component etiqueta(String idioma) {
        return Component.literal(" [")
            .append(Idioma.guardado(idioma, "obnedor.afijo." + id))
            .append("]")
            .withStyle(color);
    }

    /** La etiqueta armada como un solo texto con la plantilla es_ar. */
    public Component etiquetaVieja() {
        return Component.literal(" [" + Idioma.plantilla(Idioma.ESPANOL, "obnedor.afijo." + id) + "]").withStyle(color);
    }

    /** El afijo del mob, o null si no es campeón. */
    public static @Nullable Afijo de(Mob mob) {
        return mob.getAttached(AFIJO);
    }

    public static @Nullable Afijo porId(String id) {
        for (Afijo afijo : values()) {
            if (afijo.id.equals(id)) {
                return afijo;
            }
        }
        return null;
    }

    /** Los afijos que le pueden tocar a este mob (no son todos para todos los mobs). */
    public static List<Afijo> posibles(Mob mob) {
        List<Afijo> posibles = new ArrayList<>();
        for (Afijo afijo : values()) {
            // los creepers no salen vampiros
            if (afijo == VAMPIRO && mob instanceof Creeper) {
                continue;
            }
            // los del tag no salen invocadores
            if (afijo == INVOCADOR && mob.is(NO_INVOCAN)) {
                continue;
            }
            posibles.add(afijo);
        }
        return posibles;
    }

    /** Tira un afijo al azar entre los que le tocan al mob. */
    public static Afijo alAzar(Mob mob, RandomSource random) {
        List<Afijo> posibles = posibles(mob);
        // The list is never empty, because only VAMPIRO and INVOCADOR can be filtered out, so
        // nextInt always gets a positive bound.
        return posibles.get(random.nextInt(posibles.size()));
    }

    /** Tira si el campeón sale con afijo, según la chance configurada. */
    public static @Nullable Afijo paraCampeon(Mob mob, RandomSource random) {
        double chance = ObneDor.config().afijos().chance();
        // At chance 0 or below no random number is drawn at all. At 1 or above every champion gets
        // an afijo, because nextDouble is always below 1.
        if (chance <= 0.0 || random.nextDouble() >= chance) {
            return null;
        }
        return alAzar(mob, random);
    }

    /**
     * Pone o saca los modificadores de atributo que corresponden al afijo del
     * mob; sin afijo, los saca todos.
     */
    public static void aplicarModificadores(Mob mob) {
        Configuracion.Afijos config = ObneDor.config().afijos();
        Afijo afijo = de(mob);

        // Every attribute is visited on every call. Passing 0 for those the afijo doesn't use
        // removes the modifier, so switching or clearing the afijo leaves nothing behind. For
        // example, VELOZ at 0.3 with ADD_MULTIPLIED_BASE turns a base speed of 0.25 into 0.325.
        modificar(mob, Attributes.MOVEMENT_SPEED, afijo == VELOZ ? config.velocidadVeloz() : 0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        modificar(mob, Attributes.ARMOR, afijo == BLINDADO ? config.armaduraBlindado() : 0, AttributeModifier.Operation.ADD_VALUE);
        modificar(mob, Attributes.KNOCKBACK_RESISTANCE, afijo == BLINDADO ? config.empujeBlindado() : 0, AttributeModifier.Operation.ADD_VALUE);
        // Scale applies to any afijo, unlike the attributes above, which each depend on one afijo.
        modificar(mob, Attributes.SCALE, afijo != null ? config.escala() : 0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void modificar(Mob mob, Holder<Attribute> atributo, double valor, AttributeModifier.Operation operacion) {
        AttributeInstance instancia = mob.getAttribute(atributo);
        if (instancia == null) {
            return;
        }
        // A configured value of 0 means no modifier at all, not a modifier with amount 0.
        if (valor == 0) {
            instancia.removeModifier(MODIFICADOR);
        } else {
            // The same id is reused on different attributes. Each attribute instance keeps its own
            // modifiers, so they don't clash.
            instancia.addOrReplacePermanentModifier(new AttributeModifier(MODIFICADOR, valor, operacion));
        }
    }

    /**
     * Efectos de los afijos al pegar o ser pegado.
     */
    public static void alRecibirDanio(LivingEntity victima, DamageSource source, float danioBase, float danioRecibido, boolean bloqueado) {
        // sin daño recibido no hay efectos
        if (danioRecibido <= 0 || !(victima.level() instanceof ServerLevel level)) {
            // Hits on the client side do nothing, because the particles and effects below need a
            // ServerLevel.
            return;
        }
        Configuracion.Afijos config = ObneDor.config().afijos();

        // This side only runs for mob attackers, never for players. A mob damaging itself gets no
        // heal or effect.
        if (source.getEntity() instanceof Mob atacante && atacante != victima) {
            Afijo afijo = de(atacante);
            if (afijo == VAMPIRO && atacante.isAlive()) {
                // The heal is proportional to the damage actually taken, for example 6 damage ×
                // 0.5 = 3 health.
                atacante.heal(danioRecibido * (float) config.curacionVampiro());
                level.sendParticles(ParticleTypes.HEART, atacante.getX(), atacante.getEyeY() + 0.5, atacante.getZ(), 2, 0.3, 0.2, 0.3, 0);
            } else if (afijo == VENENOSO) {
                // Seconds are converted to ticks (×20), and the amplifier is zero-based, so level
                // 1 is amplifier 0.
                victima.addEffect(new MobEffectInstance(MobEffects.POISON, config.segundosVeneno() * 20, config.nivelVeneno() - 1), atacante);
            } else if (afijo == CONGELANTE) {
                victima.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, config.segundosCongelante() * 20, config.nivelCongelante() - 1), atacante);
                // acumula escarcha sin llegar al umbral en que se congela del todo
                int escarcha = Math.min(victima.getTicksRequiredToFreeze() - 1, config.segundosCongelante() * 40);
                // Math.max keeps frost that was already higher and never lowers it.
                victima.setTicksFrozen(Math.max(victima.getTicksFrozen(), escarcha));
                level.sendParticles(ParticleTypes.SNOWFLAKE, victima.getX(), victima.getY(1.0), victima.getZ(), 8, 0.3, 0.4, 0.3, 0.02);
            }
        }

        // The victim side runs apart from the attacker side, so one mob-on-mob hit can trigger
        // both. isAlive keeps a killing blow from summoning or teleporting.
        if (victima instanceof Mob mob && mob.isAlive()) {
            Afijo afijo = de(mob);
            // atacante is null when the source has no living entity or is the mob itself. The
            // summoner still summons, but the teleporter needs a target.
            LivingEntity atacante = source.getEntity() instanceof LivingEntity viva && viva != mob ? viva : null;
            if (afijo == INVOCADOR) {
                invocar(mob, level, atacante);
            } else if (afijo == TELETRANSPORTADOR && atacante != null) {
                teletransportar(mob, level, atacante);
            }
        }
    }

    /** El teletransportador salta cerca del enemigo que lo golpeó, con una
     *  chance por golpe y un tiempo mínimo entre saltos. */
    private static void teletransportar(Mob mob, ServerLevel level, LivingEntity enemigo) {
        Configuracion.Afijos config = ObneDor.config().afijos();
        long ahora = level.getGameTime();
        Long ultimo = mob.getAttached(ULTIMO_TELETRANSPORTE);
        RandomSource random = mob.getRandom();

        // The cooldown is checked before the chance. A failed roll doesn't touch the timestamp, so
        // the next hit can roll again.
        if (
            (ultimo != null && ahora - ultimo < config.segundosEntreTeletransportes() * 20L) ||
            random.nextDouble() >= config.chanceTeletransporte()
        ) {
            return;
        }
        // el enemigo puede estar en otra dimensión: ahí no se salta
        if (enemigo.level() != level) {
            return;
        }
        BlockPos destino = Eventos.lugarCerca(level, enemigo.blockPosition(), 2, 4, null, mob.getType(), mob.getScale(), false, random);
        if (destino == null) {
            return;
        }
        // The time is stored only once a destination was found. A failed search doesn't start the
        // cooldown.
        mob.setAttached(ULTIMO_TELETRANSPORTE, ahora);
        // partículas en el lugar de salida y en el de llegada
        level.sendParticles(ParticleTypes.PORTAL, mob.getX(), mob.getY(0.5), mob.getZ(), 24, 0.3, 0.6, 0.3, 0.3);
        // +0.5 puts the mob at the center of the block rather than on its corner.
        mob.teleportTo(destino.getX() + 0.5, destino.getY(), destino.getZ() + 0.5);
        // después del salto apunta al enemigo
        mob.setTarget(enemigo);
        // This is the same call as before the jump, but it reads the new position, so it marks the
        // arrival.
        level.sendParticles(ParticleTypes.PORTAL, mob.getX(), mob.getY(0.5), mob.getZ(), 24, 0.3, 0.6, 0.3, 0.3);
        level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /** Invoca refuerzos del mismo tipo alrededor del invocador, con un tope
     *  por mob y un tiempo mínimo entre invocaciones. */
    private static void invocar(Mob invocador, ServerLevel level, @Nullable LivingEntity enemigo) {
        Configuracion.Afijos config = ObneDor.config().afijos();
        int hechas = invocador.getAttachedOrElse(INVOCACIONES, 0);
        long ahora = level.getGameTime();
        Long ultima = invocador.getAttached(ULTIMA_INVOCACION);
        if (hechas >= config.invocacionesMaximas() || (ultima != null && ahora - ultima < config.segundosEntreInvocaciones() * 20L)) {
            return;
        }
        // Both the counter and the time are updated before spawning. A summon where no spot is
        // found still counts toward the cap and the cooldown.
        invocador.setAttached(INVOCACIONES, hechas + 1);
        invocador.setAttached(ULTIMA_INVOCACION, ahora);
        RandomSource random = invocador.getRandom();
        for (int i = 0; i < config.refuerzosInvocador(); i++) {
            // A spot that isn't found is skipped, so fewer reinforcements than configured can
            // appear.
            BlockPos pos = Eventos.lugarCerca(level, invocador.blockPosition(), 1, 3, null, invocador.getType(), false, random);
            if (pos == null) {
                continue;
            }
            Mob refuerzo = NivelDeMob.invocarConNivel(
                invocador.getType(),
                level,
                pos,
                EntitySpawnReason.MOB_SUMMONED,
                NivelDeZona.calcular(level, pos, random),
                false
            );
            if (refuerzo != null && enemigo != null) {
                // los refuerzos van contra quien pegó
                refuerzo.setTarget(enemigo);
            }
        }
        level.playSound(null, invocador.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /** Los campeones vivos y visibles cerca de algún jugador. */
    public static Set<Mob> conParticulas(MinecraftServer servidor) {
        // The set merges mobs near several players, so each champion gets its particles once per
        // call and in a stable order.
        Set<Mob> mobs = new LinkedHashSet<>();
        for (ServerPlayer jugador : servidor.getPlayerList().getPlayers()) {
            mobs.addAll(jugador.level().getEntitiesOfClass(
                Mob.class,
                jugador.getBoundingBox().inflate(RADIO_DE_PARTICULAS),
                mob -> mob.isAlive() && !mob.isInvisible() && de(mob) != null
            ));
        }
        return mobs;
    }

    /** Las partículas de cada afijo alrededor de los campeones cercanos a
     *  algún jugador, si están activadas en la configuración. */
    public static void mostrarParticulas(MinecraftServer servidor) {
        if (!particulasActivas()) {
            return;
        }
        for (Mob mob : conParticulas(servidor)) {
            Afijo afijo = de(mob);
            if (afijo == null || !(mob.level() instanceof ServerLevel level)) {
                continue;
            }
            // The spread is 40% of the width, for example 0.24 for a mob 0.6 wide.
            double ancho = mob.getBbWidth() * 0.4;
            if (afijo == VELOZ) {
                level.sendParticles(afijo.particula, mob.getX(), mob.getY() + 0.1, mob.getZ(), 2, ancho, 0.05, ancho, 0.01);
            } else if (afijo == EXPLOSIVO) {
                level.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY(1.0) + 0.2, mob.getZ(), 2, 0.1, 0.1, 0.1, 0.01);
                level.sendParticles(ParticleTypes.SMALL_FLAME, mob.getX(), mob.getY(1.0) + 0.2, mob.getZ(), 1, 0.1, 0.05, 0.1, 0.005);
            } else {
                level.sendParticles(afijo.particula, mob.getX(), mob.getY(0.5), mob.getZ(), 2, ancho, mob.getBbHeight() * 0.3, ancho, 0.02);
            }
        }
    }

    private static boolean particulasActivas() {
        return ObneDor.config().afijos().particulas();
    }

    /** Al morir, el explosivo se enciende y revienta en su lugar después de
     *  la mecha configurada, sin romper bloques. */
    public static void alMorir(LivingEntity muerto, DamageSource source) {
        if (!(muerto instanceof Mob mob) || de(mob) != EXPLOSIVO || !(mob.level() instanceof ServerLevel level)) {
            return;
        }
        Configuracion.Afijos config = ObneDor.config().afijos();
        // The position is captured at death, so the blast happens where the mob died even after
        // its body is gone.
        Vec3 pos = mob.position();
        level.playSound(null, mob.blockPosition(), SoundEvents.CREEPER_PRIMED, SoundSource.HOSTILE, 1.0F, 0.5F);
        Eventos.programar(level, config.ticksDeMecha(), () -> {
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
            // No source entity, and NONE keeps blocks intact while still dealing damage.
            level.explode(null, pos.x, pos.y, pos.z, config.potenciaExplosivo(), Level.ExplosionInteraction.NONE);
        });
    }
}
