// Stand-in for Minecraft: a text's style (its colour and boldness).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style applyFormat(ChatFormatting formato) {
        if (formato.isColor()) {
            return new Style(TextColor.fromLegacyFormat(formato), bold);
        }
        // Italic, underline and other such formats are ignored here; Minecraft applies them.
        return formato == ChatFormatting.BOLD ? new Style(color, true) : formato == ChatFormatting.RESET ? EMPTY : this;
    }

    public @Nullable TextColor getColor() {
        return color;
    }
}
