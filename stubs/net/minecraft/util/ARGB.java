// Stand-in for Minecraft: packed ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int color) {
        return color >>> 24;
    }

    public static int red(int color) {
        return color >> 16 & 0xFF;
    }

    public static int green(int color) {
        return color >> 8 & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int color(int a, int r, int g, int b) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    public static int multiply(int uno, int otro) {
        return color(alpha(uno) * alpha(otro) / 255, red(uno) * red(otro) / 255,
                green(uno) * green(otro) / 255, blue(uno) * blue(otro) / 255);
    }
}
