package com.obnedor;

import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Pasa al id actual del mod lo que quedó guardado bajo el id anterior: el
 * archivo de config, los attachments de mundos y entidades y los modificadores
 * de atributos.
 *
 * Los attachments viejos se leen registrados bajo el id viejo, se escriben bajo
 * el nuevo y se borran.
 *
 * Se puede volver a correr sin problema: lo que ya se pasó no se toca.
 */
public final class MigracionDeId {

    /** El id anterior del mod. */
    public static final String ID_VIEJO = "mobspoderosos";

    /** Un attachment viejo (id anterior) y el que lo tiene que reemplazar. */
    private record Par<T>(AttachmentType<T> viejo, AttachmentType<T> nuevo) {

        /**
         * Lee el valor viejo y lo escribe bajo el id nuevo. No planta el id nuevo
         * donde no había nada: si la entidad nunca tuvo el dato, tampoco lo tiene
         * que empezar a tener porque hubo una migración.
         */
        boolean pasar(AttachmentTarget objetivo) {
            // Null means the target never had the old data, and nothing is written.
            T valor = objetivo.getAttached(viejo);
            if (valor == null) {
                return false;
            }
            // Si el dato nuevo ya existe, manda el nuevo.
            if (!objetivo.hasAttached(nuevo)) {
                objetivo.setAttached(nuevo, valor);
            }
            // The old value is removed even when the new one wins, so a second run finds nothing
            // to move.
            objetivo.removeAttached(viejo);
            return true;
        }
    }

    /**
     * The old types are registered again with the same codecs they had before, so saved data under
     * the old ids can still be decoded.
     */
    private static final List<Par<?>> DE_ENTIDADES = List.of(
        new Par<>(AttachmentRegistry.createPersistent(viejo("nivel"), Codec.INT), NivelDeMob.NIVEL),
        new Par<>(AttachmentRegistry.createPersistent(viejo("pendiente"), Codec.BOOL), NivelDeMob.PENDIENTE),
        new Par<>(AttachmentRegistry.createPersistent(viejo("afijo"), Afijo.CODEC), Afijo.AFIJO),
        new Par<>(AttachmentRegistry.createPersistent(viejo("invocaciones"), Codec.INT), Afijo.INVOCACIONES),
        new Par<>(AttachmentRegistry.createPersistent(viejo("jefe"), Codec.BOOL), JefeDeZona.JEFE),
        new Par<>(AttachmentRegistry.createPersistent(viejo("furia"), Codec.BOOL), JefeDeZona.FURIA),
        // Estos dos se registraban con copyOnDeath.
        new Par<>(AttachmentRegistry.<Long>create(viejo("ultimo_jefe"),
            builder -> builder.persistent(Codec.LONG).copyOnDeath()), JefeDeZona.ULTIMO),
        new Par<>(AttachmentRegistry.<Long>create(viejo("ultima_estampida"),
            builder -> builder.persistent(Codec.LONG).copyOnDeath()), Estampida.ULTIMA)
    );

    /**
     * These are read from every level the server has, not only the overworld.
     */
    private static final List<Par<?>> DEL_MUNDO = List.of(
        new Par<>(AttachmentRegistry.createPersistent(viejo("luna_de_sangre"), Codec.LONG), LunaDeSangre.NOCHE_ACTIVA),
        new Par<>(AttachmentRegistry.createPersistent(viejo("noche_sorteada"), Codec.LONG), LunaDeSangre.NOCHE_SORTEADA)
    );

    private MigracionDeId() {
    }

    /** Renombra el archivo de config del id viejo al nuevo, si el nuevo todavía no existe. */
    public static void migrarConfig() {
        Path carpeta = FabricLoader.getInstance().getConfigDir();
        if (moverSiFalta(carpeta.resolve(ID_VIEJO + ".json"), carpeta.resolve("obnedor.json"))) {
            ObneDor.LOGGER.info("Se renombró config/{}.json a config/{}.json (el id del mod cambió)",
                ID_VIEJO, ObneDor.MOD_ID);
        }
    }

    /** Los attachments de cada mundo del servidor. */
    public static void migrarMundos(MinecraftServer servidor) {
        for (var level : servidor.getAllLevels()) {
            for (var par : DEL_MUNDO) {
                par.pasar(level);
            }
        }
    }

    /** Pasa al id nuevo los attachments y modificadores viejos de una entidad. */
    public static void migrarEntidad(Entity entidad, ServerLevel level) {
        boolean paso = false;
        // Con |= y no con ||: pasar tiene que correr para todos.
        for (var par : DE_ENTIDADES) {
            paso |= par.pasar(entidad);
        }
        if (entidad instanceof LivingEntity viva) {
            // This runs for every living entity, even when no attachment moved.
            paso |= renombrarModificadores(viva);
        }
        if (paso) {
            ObneDor.LOGGER.debug("Se pasó {} al id nuevo", entidad);
        }
    }

    /**
     * Los modificadores de atributos llevan el id del mod en su identificador:
     * los que quedaron con el namespace viejo se vuelven a poner con el nuevo.
     * Se recorren todos los atributos del registro y no una lista fija.
     */
    public static boolean renombrarModificadores(LivingEntity viva) {
        boolean cambio = false;
        // getAttribute returns null when the entity lacks that attribute, and such attributes are
        // skipped.
        for (var atributo : BuiltInRegistries.ATTRIBUTE.listElements().toList()) {
            var instancia = viva.getAttribute(atributo);
            if (instancia == null) {
                continue;
            }
            // Copia: se los toca abajo y no se puede iterar lo que se está modificando.
            for (var modificador : List.copyOf(instancia.getPermanentModifiers())) {
                if (!modificador.id().getNamespace().equals(ID_VIEJO)) {
                    continue;
                }
                // The new id differs from the old one, so addOrReplace alone would leave the old
                // modifier in place. The old one has to be removed first.
                instancia.removeModifier(modificador.id());
                // El id nuevo conserva la ruta del viejo.
                instancia.addOrReplacePermanentModifier(new AttributeModifier(
                    ObneDor.id(modificador.id().getPath()),
                    modificador.amount(), modificador.operation()));
                cambio = true;
            }
        }
        return cambio;
    }

    /** Mueve {@code viejo} a {@code nuevo} si el primero existe y el segundo no. */
    public static boolean moverSiFalta(Path viejo, Path nuevo) {
        // If both files exist, neither is touched and the new one is kept.
        if (!Files.exists(viejo) || Files.exists(nuevo)) {
            return false;
        }
        try {
            Files.createDirectories(nuevo.getParent());
            // Files.move without options throws if the target exists. The error surfaces as
            // UncheckedIOException.
            Files.move(viejo, nuevo);
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo mover " + viejo + " a " + nuevo, e);
        }
    }

    /** El attachment viejo cuyo id tiene esta ruta; si no hay ninguno, excepción. */
    @SuppressWarnings("unchecked") // cada Par<T> guarda su propio tipo; aquí solo se lee la ruta
    public static <T> AttachmentType<T> attachmentViejo(String ruta) {
        // Entity pairs are searched before world pairs, and the first path that matches wins.
        for (var pares : List.of(DE_ENTIDADES, DEL_MUNDO)) {
            for (var par : pares) {
                if (par.viejo().identifier().getPath().equals(ruta)) {
                    // The caller's T must match the codec of that pair. Nothing checks it at run
                    // time.
                    return (AttachmentType<T>) par.viejo();
                }
            }
        }
        throw new IllegalArgumentException("No hay un attachment viejo " + ruta);
    }

    /** Un identificador con el id viejo del mod. */
    public static Identifier viejo(String ruta) {
        return Identifier.fromNamespaceAndPath(ID_VIEJO, ruta);
    }
}
