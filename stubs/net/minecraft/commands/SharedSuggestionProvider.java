// Stand-in for Minecraft: a source that can be asked for suggestions, and the suggest helper.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Stream<String> opciones, SuggestionsBuilder builder) {
        String escrito = builder.getRemaining().toLowerCase(Locale.ROOT);
        opciones.filter(o -> o.toLowerCase(Locale.ROOT).startsWith(escrito)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
