// Stand-in for Minecraft: a text that can take siblings and a style; equal by contents, style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    MutableComponent conHermanos(List<Component> hermanos) {
        siblings.addAll(hermanos);
        return this;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component hermano) {
        siblings.add(hermano);
        return this;
    }

    public MutableComponent append(String texto) {
        return append(Component.literal(texto));
    }

    public MutableComponent withStyle(ChatFormatting... formatos) {
        for (ChatFormatting formato : formatos) {
            style = style.applyFormat(formato);
        }
        return this;
    }

    /**
     * Replaces the whole style, unlike Minecraft, which merges the given style over the current
     * one so its unset fields keep their old values.
     */
    public MutableComponent withStyle(Style otro) {
        style = otro;
        return this;
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof MutableComponent c && contents.equals(c.contents) && style.equals(c.style)
                && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
