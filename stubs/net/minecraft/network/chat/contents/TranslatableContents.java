// Stand-in for Minecraft: a translatable text, resolved through the lang files, then the fallback, then the key.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import org.jspecify.annotations.Nullable;

public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    private static final Pattern MARCA = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    @Override
    public String texto() {
        String plantilla = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder texto = new StringBuilder();
        Matcher marca = MARCA.matcher(plantilla);
        int ultimo = 0;
        int siguiente = 0;
        while (marca.find()) {
            texto.append(plantilla, ultimo, marca.start());
            if (marca.group().equals("%%")) {
                texto.append('%');
            } else {
                int i = marca.group(1) != null ? Integer.parseInt(marca.group(1)) - 1 : siguiente++;
                // A missing argument gives an empty string here; Minecraft treats it as a format
                // error and shows the raw template instead.
                Object arg = i < args.length ? args[i] : "";
                texto.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
            ultimo = marca.end();
        }
        return texto.append(plantilla.substring(ultimo)).toString();
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }
}
