// Stand-in for Minecraft: what a text holds before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** El texto ya resuelto. */
    String texto();
}
