// Stand-in for Minecraft: a text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record TextColor(int value, @Nullable String name) {
    public static @Nullable TextColor fromLegacyFormat(ChatFormatting formato) {
        return formato.isColor() ? new TextColor(formato.getColor(), formato.name().toLowerCase()) : null;
    }

    public int getValue() {
        return value;
    }
}
