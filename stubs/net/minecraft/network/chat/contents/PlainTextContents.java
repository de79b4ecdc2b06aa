// Stand-in for Minecraft: the contents of a plain text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    PlainTextContents EMPTY = () -> "";

    static PlainTextContents create(String texto) {
        return texto.isEmpty() ? EMPTY : new LiteralContents(texto);
    }

    record LiteralContents(String texto) implements PlainTextContents {
    }
}
