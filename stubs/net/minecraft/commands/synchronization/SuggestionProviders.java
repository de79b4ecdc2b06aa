// Stand-in for Minecraft: the game's shared suggestion providers.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public final class SuggestionProviders {
    /**
     * Matches only from the start of the full id, unlike Minecraft, which also matches the path
     * alone.
     */
    public static final SuggestionProvider<SharedSuggestionProvider> SUMMONABLE_ENTITIES = (ctx, builder) ->
            SharedSuggestionProvider.suggest(BuiltInRegistries.ENTITY_TYPE.stream().filter(EntityType::canSummon)
                    .map(tipo -> tipo.id().toString()), builder);

    private SuggestionProviders() {
    }

    @SuppressWarnings("unchecked")
    public static <S extends SharedSuggestionProvider> SuggestionProvider<S> cast(SuggestionProvider<SharedSuggestionProvider> proveedor) {
        return (SuggestionProvider<S>) (SuggestionProvider<?>) proveedor;
    }
}
