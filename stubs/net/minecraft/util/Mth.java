// Stand-in for Minecraft: the game's maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {
    }

    /**
     * Exact Math.sin here; Minecraft reads a lookup table, so its results differ slightly.
     */
    public static float sin(float valor) {
        return (float) Math.sin(valor);
    }

    public static float cos(float valor) {
        return (float) Math.cos(valor);
    }

    public static int ceil(double valor) {
        return (int) Math.ceil(valor);
    }

    public static int floor(double valor) {
        return (int) Math.floor(valor);
    }

    public static int clamp(int valor, int min, int max) {
        return Math.min(Math.max(valor, min), max);
    }

    public static float clamp(float valor, float min, float max) {
        return valor < min ? min : Math.min(valor, max);
    }

    public static double clamp(double valor, double min, double max) {
        return valor < min ? min : Math.min(valor, max);
    }

    public static float lerp(float delta, float desde, float hasta) {
        return desde + delta * (hasta - desde);
    }

    public static double lerp(double delta, double desde, double hasta) {
        return desde + delta * (hasta - desde);
    }
}
