// Stand-in for Brigadier (com.mojang:brigadier): a sorted list of completion proposals.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> suggestions;

    /** Keeps the first of equal texts and sorts case-insensitively. */
    public Suggestions(Collection<Suggestion> suggestions) {
        // Brigadier's constructor keeps its list as given; only its merge and create deduplicate
        // and sort.
        List<Suggestion> list = new ArrayList<>(new LinkedHashSet<>(suggestions));
        list.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        this.suggestions = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public boolean isEmpty() {
        return suggestions.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        Set<Suggestion> union = new LinkedHashSet<>();
        for (Suggestions s : all) {
            union.addAll(s.getList());
        }
        return union.isEmpty() ? EMPTY : new Suggestions(union);
    }

    @Override
    public String toString() {
        return "Suggestions" + suggestions;
    }
}
