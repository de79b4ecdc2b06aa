// Stand-in for Fabric API: something that holds attachments (entities and levels).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public interface AttachmentTarget {
    /** Los datos guardados en este objetivo, por tipo. */
    Map<AttachmentType<?>, Object> datosAdjuntos();

    @SuppressWarnings("unchecked")
    default <A> @Nullable A getAttached(AttachmentType<A> tipo) {
        return (A) datosAdjuntos().get(tipo);
    }

    default <A> A getAttachedOrElse(AttachmentType<A> tipo, A porDefecto) {
        A valor = getAttached(tipo);
        return valor == null ? porDefecto : valor;
    }

    default boolean hasAttached(AttachmentType<?> tipo) {
        return datosAdjuntos().containsKey(tipo);
    }

    @SuppressWarnings("unchecked")
    default <A> @Nullable A setAttached(AttachmentType<A> tipo, @Nullable A valor) {
        // Nothing is synced here; Fabric API syncs changes to an attachment type that has sync
        // set.
        return (A) (valor == null ? datosAdjuntos().remove(tipo) : datosAdjuntos().put(tipo, valor));
    }

    default <A> @Nullable A removeAttached(AttachmentType<A> tipo) {
        return setAttached(tipo, null);
    }
}
