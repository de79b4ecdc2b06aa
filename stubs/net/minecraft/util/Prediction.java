// Stand-in for Minecraft: who predicts an inventory change (only the server here).
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
