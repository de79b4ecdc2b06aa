package com.obnedor.client;

import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

/**
 * La otra cara de la Luna de Sangre: lo que se ve en el lado de la pantalla.
 *
 * <p>El cielo, la niebla, las nubes y la luna se tiñen de rojo poco a poco mientras el
 * servidor avisa que la luna está activa, y vuelven a su color cuando deja de estarlo.
 */
public final class LunaDeSangreCliente {

    /** Cuántos ticks tarda el rojo en aparecer o en desaparecer del todo. */
    private static final float TICKS_DE_TRANSICION = 60;

    /**
     * Los colores hacia los que se mueven cielo, niebla, nubes y luz del cielo, y con qué
     * fuerza: una fracción del camino, no el color puro.
     */
    private static final Vector3fc CIELO = new Vector3f(0.32F, 0.03F, 0.04F);

    private static final float FUERZA_CIELO = 0.75F;

    private static final Vector3fc NIEBLA = new Vector3f(0.30F, 0.04F, 0.04F);

    private static final float FUERZA_NIEBLA = 0.70F;
    private static final Vector3fc NUBES = new Vector3f(0.45F, 0.12F, 0.12F);
    private static final float FUERZA_NUBES = 0.60F;
    private static final Vector3fc LUZ_DEL_CIELO = new Vector3f(1.0F, 0.35F, 0.30F);
    private static final float FUERZA_LUZ_DEL_CIELO = 0.45F;

    /**
     * Cuánto quedan el verde y el azul de la luna con la intensidad completa: se deja el
     * rojo y se bajan los otros dos, para que se vea roja.
     */
    private static final float VERDE_DE_LA_LUNA = 0.25F;

    private static final float AZUL_DE_LA_LUNA = 0.20F;

    /** Cuánto se agranda la luna con la intensidad completa. */
    private static final float TAMANIO_DE_LA_LUNA = 1.5F;

    /**
     * anterior and actual stay within 0..1; anterior keeps the previous tick's value so the frame
     * can interpolate.
     */
    private static boolean activa;
    private static float anterior;
    private static float actual;

    private LunaDeSangreCliente() {
    }

    static void recibir(final boolean activa) {
        LunaDeSangreCliente.activa = activa;
    }

    static void tick() {
        // This must be copied before actual changes, or the interpolation would have no span to
        // work across.
        anterior = actual;
        // Each tick moves 1/60, so going from 0 to 1 takes 60 ticks. If the flag flips halfway, it
        // turns back from where it was without jumping.
        actual = Mth.clamp(actual + (activa ? 1 : -1) / TICKS_DE_TRANSICION, 0, 1);
    }

    /** Al salir del mundo. */
    static void reiniciar() {
        activa = false;
        // Both are cleared, so the next world starts untinted with no leftover fade-out.
        anterior = 0;
        actual = 0;
    }

    /**
     * Qué tan teñido está el mundo ahora, de 0 a 1, interpolado dentro del tick para que
     * la transición sea suave en vez de saltar.
     */
    public static float intensidad(final float parcial) {
        return Mth.lerp(parcial, anterior, actual);
    }

    /**
     * Devuelve el valor del atributo teñido por esta luna — o el mismo, si el atributo no
     * es uno de los que se tiñen.
     */
    public static Object colorear(final EnvironmentAttribute<?> atributo, final Object valor, final float intensidad) {
        // The value's type is also checked; if it doesn't match, it is returned unchanged.
        if (atributo == EnvironmentAttributes.SKY_COLOR && valor instanceof Vector3fc color) {
            return hacia(color, CIELO, FUERZA_CIELO * intensidad);
        }
        if (atributo == EnvironmentAttributes.FOG_COLOR && valor instanceof Vector3fc color) {
            return hacia(color, NIEBLA, FUERZA_NIEBLA * intensidad);
        }
        if (atributo == EnvironmentAttributes.SKY_LIGHT_COLOR && valor instanceof Vector3fc color) {
            return hacia(color, LUZ_DEL_CIELO, FUERZA_LUZ_DEL_CIELO * intensidad);
        }
        if (atributo == EnvironmentAttributes.CLOUD_COLOR && valor instanceof Vector4fc color) {
            // Only RGB is tinted; the clouds keep their original alpha.
            final Vector3f rgb = hacia(new Vector3f(color.x(), color.y(), color.z()), NUBES, FUERZA_NUBES * intensidad);
            return new Vector4f(rgb, color.w());
        }
        return valor;
    }

    private static Vector3f hacia(final Vector3fc color, final Vector3fc objetivo, final float fuerza) {
        // Copies the color, so the incoming value is never modified.
        return new Vector3f(color).lerp(objetivo, fuerza);
    }

    /**
     * Vuelve roja la luna según la intensidad.
     *
     * @param color el tinte de la textura; se modifica en su lugar
     */
    public static void colorearLuna(final Vector4f color, final float intensidad) {
        // Red is kept; at full intensity green drops to ×0.25 and blue to ×0.20, and at half
        // intensity to ×0.625 and ×0.60.
        color.mul(1, Mth.lerp(intensidad, 1, VERDE_DE_LA_LUNA), Mth.lerp(intensidad, 1, AZUL_DE_LA_LUNA), 1);
    }

    public static float tamanioDeLaLuna(final float tamanio, final float intensidad) {
        // At intensity 1 the moon is 1.5 times larger; at 0.5 it is 1.25 times larger.
        return tamanio * Mth.lerp(intensidad, 1, TAMANIO_DE_LA_LUNA);
    }
}
