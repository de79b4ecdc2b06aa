package com.obnedor.client;

import com.obnedor.Afijo;
import com.obnedor.JefeDeZona;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * El tinte con el que se pinta a un mob: el morado del jefe (o su rojo latiendo cuando se
 * enfurece), el color de su afijo si es una élite y, en el resto, ninguno — devuelve
 * {@code null} y el mob se pinta normal.
 */
public final class AspectoDeMobs {

    /**
     * La clave con la que se guarda el tinte del mob en su render state, para que lo
     * pueda leer código que no trae la entidad consigo.
     */
    public static final RenderStateDataKey<Integer> TINTE =
            RenderStateDataKey.create(() -> "obnedor:tinte");

    /** Qué tanto se aleja el tinte del blanco hacia el color del afijo. */
    private static final float FUERZA_AFIJO = 0.4F;

    /** Qué tanto se aleja el tinte del blanco hacia el color del jefe. */
    private static final float FUERZA_JEFE = 0.45F;

    /** El color del jefe. */
    private static final int COLOR_JEFE = 0xAA00AA;

    /** El rojo al que llega el latido mientras el jefe está furioso. */
    private static final int COLOR_FURIA = 0xFF3030;

    /** Hasta dónde llega el tinte en el punto bajo del latido y en el alto. */
    private static final float FUERZA_FURIA_MINIMA = 0.35F;

    private static final float FUERZA_FURIA_MAXIMA = 0.65F;

    /** Cuántos ticks dura un latido. */
    private static final float TICKS_POR_LATIDO = 20;

    private AspectoDeMobs() {
    }

    /**
     * El tinte del bicho, o {@code null} si se pinta normal.
     *
     * @param edad los ticks de la entidad, para que el latido lata donde esté
     */
    public static @Nullable Integer tinte(final LivingEntity mob, final float edad) {
        // A boss is checked first, so a boss that also carries an affix always shows the boss tint
        // and never the affix color.
        if (JefeDeZona.esJefe(mob)) {
            if (JefeDeZona.estaFurioso(mob)) {
                // Una onda seno llevada a 0..1 que oscila entre las dos fuerzas.
                final float latido = (Mth.sin(edad * Mth.TWO_PI / TICKS_POR_LATIDO) + 1) / 2;
                // With a 20-tick period, edad 5 gives sin(π/2) = 1, so latido is 1 and the
                // strength reaches 0.65; at edad 15 it drops to 0.35.
                return haciaColor(COLOR_FURIA, Mth.lerp(latido, FUERZA_FURIA_MINIMA, FUERZA_FURIA_MAXIMA));
            }
            return haciaColor(COLOR_JEFE, FUERZA_JEFE);
        }

        // Without an affix the mob is neither a boss nor an elite, so it keeps its normal look.
        final Afijo afijo = mob.getAttached(Afijo.AFIJO);
        if (afijo == null) {
            return null;
        }
        final TextColor color = TextColor.fromLegacyFormat(afijo.color());
        // If the affix's legacy code yields no color, the mob is drawn normally instead of
        // failing.
        return color == null ? null : haciaColor(color.getValue(), FUERZA_AFIJO);
    }

    /**
     * Moves each channel from white toward the color by fuerza, truncating, with alpha fixed at
     * 255. Example: 0xAA00AA at 0.45 gives red 216, green 140, blue 216.
     */
    private static int haciaColor(final int rgb, final float fuerza) {
        final int r = (int) Mth.lerp(fuerza, 255, ARGB.red(rgb));
        final int g = (int) Mth.lerp(fuerza, 255, ARGB.green(rgb));
        final int b = (int) Mth.lerp(fuerza, 255, ARGB.blue(rgb));
        return ARGB.color(255, r, g, b);
    }
}
