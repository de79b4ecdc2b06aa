// Stand-in for Minecraft: a text with contents, a style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.jspecify.annotations.Nullable;

public interface Component extends Message {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    default MutableComponent copy() {
        return MutableComponent.create(getContents()).setStyle(getStyle()).conHermanos(getSiblings());
    }

    @Override
    default String getString() {
        StringBuilder texto = new StringBuilder(getContents().texto());
        for (Component hermano : getSiblings()) {
            texto.append(hermano.getString());
        }
        return texto.toString();
    }

    static MutableComponent literal(String texto) {
        return MutableComponent.create(PlainTextContents.create(texto));
    }

    static MutableComponent empty() {
        return MutableComponent.create(PlainTextContents.EMPTY);
    }

    static MutableComponent translatable(String clave, Object... args) {
        return MutableComponent.create(new TranslatableContents(clave, null, args));
    }

    static MutableComponent translatableWithFallback(String clave, @Nullable String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(clave, fallback, args));
    }
}
