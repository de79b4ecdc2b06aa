package com.obnedor;

import com.obnedor.mixin.CreeperAccessor;
import com.mojang.serialization.Codec;

import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;

import org.jspecify.annotations.Nullable;

/**
 * Nivel, afijo y nombre de los mobs hostiles. Vida, daño, armadura, velocidad, rango de seguimiento,
 * resistencia al empuje y radio de explosión (creeper) escalan con el nivel; además el mob se equipa
 * según su nivel y lleva un nombre con el nivel y, si lo tiene, el afijo.
 *
 * <p>El estado vive en attachments persistentes de Fabric.</p>
 */
public final class NivelDeMob {

    /** Nivel guardado en la entidad. Ausente en lo que nunca recibió nivel. */
    public static final AttachmentType<Integer> NIVEL = AttachmentRegistry.createPersistent(ObneDor.id("nivel"), Codec.INT);

    /** Marca una entidad a la que todavía no se le sorteó el nivel; se resuelve al cargarla. */
    public static final AttachmentType<Boolean> PENDIENTE = AttachmentRegistry.createPersistent(ObneDor.id("pendiente"), Codec.BOOL);

    /** Tipos a los que no se les da nivel. */
    public static final TagKey<EntityType<?>> SIN_NIVEL = TagKey.create(Registries.ENTITY_TYPE, ObneDor.id("sin_nivel"));

    /** Id de los modificadores de estadística. */
    private static final Identifier MODIFICADOR = ObneDor.id("nivel");

    /** Radio de explosión del creeper vanilla. */
    private static final int RADIO_CREEPER_VANILLA = 3;

    private NivelDeMob() {
    }

    /**
     * Only touching these fields matters: it loads their classes, whose static initializers
     * register the attachments. The list itself is thrown away.
     */
    public static void inicializar() {
        // Fuerza la inicialización de las clases que registran sus attachments
        List.of(Afijo.AFIJO, Afijo.INVOCACIONES, LunaDeSangre.NOCHE_ACTIVA, Estampida.ULTIMA, JefeDeZona.JEFE);
    }

    /**
     * Si un mob aparecido por este motivo recibe nivel. Los motivos no listados quedan fuera.
     */
    public static boolean escala(EntitySpawnReason motivo) {
        // Each reason has to be listed. Any reason not named here, including new ones, falls to
        // the default and gets no level.
        return switch (motivo) {
            case NATURAL, CHUNK_GENERATION, STRUCTURE, PATROL, EVENT, REINFORCEMENT, JOCKEY, MOB_SUMMONED,
                    TRIGGERED -> true;
            // Opcional según la configuración
            case SPAWNER, TRIAL_SPAWNER -> ObneDor.config().escalarSpawners();
            default -> false;
        };
    }

    public static boolean puedeTenerNivel(Mob mob) {
        return mob instanceof Enemy && !mob.is(SIN_NIVEL);
    }

    /** @return el nivel de la entidad, o 0 si nunca se le dio. */
    public static int nivel(Entity entidad) {
        return entidad.getAttachedOrElse(NIVEL, 0);
    }

    /**
     * Sortea el nivel de un mob marcado como pendiente cuando se carga.
     */
    public static void alCargar(Entity entidad, ServerLevel level) {
        // removeAttached returns the old value, so null means the mob was never pending. The mark
        // is cleared before any other check, so a mob is rolled only on its first load.
        if (!(entidad instanceof Mob mob) || mob.removeAttached(PENDIENTE) == null) {
            return;
        }

        // Si ya tiene nivel no se sortea otro
        if (mob.hasAttached(NIVEL) || !puedeTenerNivel(mob)) {
            return;
        }

        Configuracion config = ObneDor.config();
        int nivel = NivelDeZona.calcular(level, mob.blockPosition(), mob.getRandom());

        Afijo afijo = null;
        if (NivelDeZona.esCampeon(config, mob.getRandom())) {
            // The champion bonus is capped at the maximum. For example, level 48 plus 5 with a
            // maximum of 50 gives 50.
            nivel = Math.min(nivel + config.nivelesDeCampeon(), config.nivelMaximo());
            afijo = Afijo.paraCampeon(mob, mob.getRandom());
        }

        aparecer(mob, nivel, afijo);
    }

    /**
     * Prepara un mob que aparece: guarda el afijo (si trae uno), aplica nivel, estadísticas y
     * nombre, y lo equipa.
     */
    public static void aparecer(Mob mob, int nivel) {
        aparecer(mob, nivel, null);
    }

    public static void aparecer(Mob mob, int nivel, @Nullable Afijo afijo) {
        // Primero el afijo, para que las estadísticas y el nombre lo tengan en cuenta
        if (afijo != null) {
            mob.setAttached(Afijo.AFIJO, afijo);
        }
        aplicar(mob, nivel);
        EquipoPorNivel.equipar(mob, nivel);
    }

    /**
     * Crea un mob con nivel y lo pone en el mundo.
     *
     * @param conAfijo si se le sortea un afijo al azar
     * @return el mob ya puesto en el mundo, o null si el tipo no es un mob o no puede tener nivel
     */
    public static @Nullable Mob invocarConNivel(
            EntityType<?> tipo, ServerLevel level, BlockPos pos, EntitySpawnReason motivo, int nivel, boolean conAfijo) {
        // A null result or an entity that is not a Mob both fail the pattern and return null.
        if (!(tipo.create(level, motivo) instanceof Mob mob)) {
            return null;
        }
        // The mob was created but never added to the world, so discarding it leaves nothing
        // behind.
        if (!puedeTenerNivel(mob)) {
            mob.discard();
            return null;
        }
        // The position is set before finalizeSpawn, which takes the difficulty at pos. Yaw is
        // random in [0, 360).
        mob.snapTo(pos, mob.getRandom().nextFloat() * 360.0f, 0.0f);
        // Vanilla spawn setup runs first. Level stats, name and equipment are then applied on top
        // of it.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), motivo, null);

        // Math.clamp throws if nivelMaximo is below 1. A level of 0 or a negative one becomes 1.
        aparecer(mob, Math.clamp(nivel, 1, ObneDor.config().nivelMaximo()),
                conAfijo ? Afijo.alAzar(mob, mob.getRandom()) : null);
        level.addFreshEntityWithPassengers(mob);
        return mob;
    }

    /**
     * Copia nivel, afijo y nombre a la entidad que nace de convertir otra. Si la vieja no tenía
     * nivel no se toca nada.
     *
     * <p>El nombre solo se copia o se quita si lo puso este mod; un nombre puesto a mano se respeta.</p>
     */
    public static void alConvertir(Mob viejo, Mob nuevo) {
        Integer nivel = viejo.getAttached(NIVEL);
        if (nivel == null) {
            return;
        }

        // Se comprueba antes de tocar la entidad nueva
        boolean nombreNuestro = esNombreDelMod(viejo);

        if (puedeTenerNivel(nuevo)) {
            Afijo afijo = Afijo.de(viejo);
            if (afijo != null) {
                nuevo.setAttached(Afijo.AFIJO, afijo);
            }
            // This also writes NIVEL on the new entity and fills its health.
            aplicarEstadisticas(nuevo, nivel);
            if (nombreNuestro) {
                ponerNombre(nuevo, nivel);
            }
        } else if (nombreNuestro) {
            nuevo.setCustomName(null);
            nuevo.setCustomNameVisible(false);
        }
    }

    /**
     * Aplica las estadísticas y el nombre del nivel dado.
     */
    public static void aplicar(Mob mob, int nivel) {
        aplicarEstadisticas(mob, nivel);
        ponerNombre(mob, nivel);
    }

    /**
     * Si el nombre que lleva el mob es el que le puso este mod.
     *
     * <p>Se compara contra el nombre entero, sin la vida colgada al final.</p>
     */
    public static boolean esNombreDelMod(Mob mob) {
        Integer nivel = mob.getAttached(NIVEL);
        Component nombre = mob.getCustomName();
        if (nivel == null || nombre == null) {
            return false;
        }

        // Only the part without the health tail is compared, so a changed health value does not
        // stop the name from matching.
        nombre = sinVida(nombre);
        Afijo afijo = Afijo.de(mob);

        // Formato antiguo del nombre
        if (nombre.equals(nombreViejo(mob.getType(), nivel, afijo))) {
            return true;
        }

        // El nombre pudo ponerse en cualquiera de los idiomas disponibles
        for (String idioma : Idioma.DISPONIBLES) {
            if (nombre.equals(nombre(idioma, mob.getType(), nivel, afijo))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rehace el nombre para reflejar la vida actual, si el nombre es del mod.
     */
    public static void actualizarVida(Mob mob) {
        if (esNombreDelMod(mob)) {
            // Matching accepts any available language, but the rebuilt name uses the configured
            // one. A name in another language is therefore replaced.
            mob.setCustomName(nombre(mob, nivel(mob)));
        }
    }

    /**
     * El nombre del mob sin la vida; si el nombre no es del mod, el nombre normal.
     */
    public static Component nombreSinVida(Mob mob) {
        return esNombreDelMod(mob) ? nombre(mob.getType(), nivel(mob), Afijo.de(mob)) : mob.getName();
    }

    public static Component nombre(EntityType<?> tipo, int nivel) {
        return nombre(tipo, nivel, null);
    }

    /** El nombre del tipo con su nivel y afijo, en el idioma configurado. */
    public static Component nombre(EntityType<?> tipo, int nivel, @Nullable Afijo afijo) {
        return nombre(ObneDor.config().idioma(), tipo, nivel, afijo);
    }

    /**
     * El nombre del tipo con su nivel y afijo en el idioma dado.
     */
    private static Component nombre(String idioma, EntityType<?> tipo, int nivel, @Nullable Afijo afijo) {
        Component base = tipo.getDescription().copy()
                .append(" ")
                .append(Idioma.guardado(idioma, "obnedor.nombre.nivel", nivel))
                .withStyle(color(nivel));
        return afijo == null ? base : base.copy().append(afijo.etiqueta(idioma));
    }

    /**
     * El nombre en el formato antiguo, para reconocer nombres puestos con él.
     */
    private static Component nombreViejo(EntityType<?> tipo, int nivel, @Nullable Afijo afijo) {
        Component base = tipo.getDescription().copy()
                .append(" [Nv " + nivel + "]")
                .withStyle(color(nivel));
        return afijo == null ? base : base.copy().append(afijo.etiquetaVieja());
    }

    /**
     * Nombre de un mob que ya existe, con su vida al lado cuando el ajuste está activado.
     */
    public static Component nombre(Mob mob, int nivel) {
        Component base = nombre(mob.getType(), nivel, Afijo.de(mob));
        if (!ObneDor.config().vidaEnElNombre()) {
            return base;
        }
        // Nombre y vida van como hermanos de un componente vacío, para poder separarlos luego
        Component vida = Component.literal(" ")
                .append(Component.literal("\u2764").withStyle(ChatFormatting.RED))
                .append(" " + Mth.ceil(mob.getHealth()) + "/" + Mth.ceil(mob.getMaxHealth()));
        // The root must stay empty with exactly two siblings, base then health. sinVida recognises
        // only this shape.
        return Component.empty().append(base).append(vida);
    }

    /**
     * El nombre sin la vida que le hayan colgado al final.
     */
    private static Component sinVida(Component nombre) {
        List<Component> hijos = nombre.getSiblings();
        // Any other shape, such as a name built without health, is returned whole.
        return nombre.getContents() == PlainTextContents.EMPTY && hijos.size() == 2
                ? hijos.get(0) : nombre;
    }

    /**
     * El color depende de la quinta parte del nivel máximo en la que cae el nivel.
     */
    private static ChatFormatting color(int nivel) {
        // The level is split into fifths of the maximum. With a maximum of 50, level 9 is band 0
        // (gray), level 25 is band 2 (blue), and level 50 is band 5, which still shows gold.
        int banda = nivel * 5 / ObneDor.config().nivelMaximo();
        if (banda >= 4) {
            return ChatFormatting.GOLD;
        }
        if (banda == 3) {
            return ChatFormatting.DARK_PURPLE;
        }
        if (banda == 2) {
            return ChatFormatting.BLUE;
        }
        if (banda == 1) {
            return ChatFormatting.GREEN;
        }
        return ChatFormatting.GRAY;
    }

    private static void aplicarEstadisticas(Mob mob, int nivel) {
        Configuracion config = ObneDor.config();
        mob.setAttached(NIVEL, nivel);

        // ADD_MULTIPLIED_BASE adds a fraction of the base value: 0.5 adds half the base. Armor and
        // knockback resistance below use flat amounts.
        modificar(mob, Attributes.MAX_HEALTH, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, config.vida().en(nivel));
        modificar(mob, Attributes.ATTACK_DAMAGE, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, config.danio().en(nivel));
        modificar(mob, Attributes.ARMOR, AttributeModifier.Operation.ADD_VALUE, config.armadura().en(nivel));
        modificar(mob, Attributes.MOVEMENT_SPEED, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, config.velocidad().en(nivel));
        modificar(mob, Attributes.FOLLOW_RANGE, AttributeModifier.Operation.ADD_MULTIPLIED_BASE, config.rangoDeSeguimiento().en(nivel));
        modificar(mob, Attributes.KNOCKBACK_RESISTANCE, AttributeModifier.Operation.ADD_VALUE, config.resistenciaAlEmpuje().en(nivel));

        // Example: 3 + 2 extra gives a radius of 5. Below the threshold the radius is left as it
        // is, not reset.
        if (mob instanceof Creeper creeper && nivel >= config.nivelRadioCreeper()) {
            ((CreeperAccessor) creeper).obnedor$setExplosionRadius(RADIO_CREEPER_VANILLA + config.radioCreeperExtra());
        }

        // Los modificadores del afijo van después de los del nivel y antes de llenar la vida
        Afijo.aplicarModificadores(mob);

        // Vida llena con la vida máxima ya modificada
        mob.setHealth(mob.getMaxHealth());
    }

    private static void ponerNombre(Mob mob, int nivel) {
        mob.setCustomName(nombre(mob, nivel));
        // The name is always set. This setting only decides whether it shows without looking at
        // the mob.
        mob.setCustomNameVisible(ObneDor.config().nombreSiempreVisible());
    }

    /**
     * Pone o quita el modificador por id, de modo que volver a aplicarlo reemplaza el anterior en
     * vez de acumularse.
     */
    private static void modificar(Mob mob, Holder<Attribute> atributo, AttributeModifier.Operation operacion, double valor) {
        @Nullable AttributeInstance instancia = mob.getAttribute(atributo);
        // Some mob types lack the attribute. They are skipped without error.
        if (instancia == null) {
            return;
        }
        // A zero bonus removes any earlier modifier, so reapplying at a level with no bonus does
        // not keep the old one.
        if (valor == 0.0) {
            instancia.removeModifier(MODIFICADOR);
        } else {
            instancia.addOrReplacePermanentModifier(new AttributeModifier(MODIFICADOR, valor, operacion));
        }
    }
}
