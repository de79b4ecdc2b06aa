// Stand-in for Brigadier (com.mojang:brigadier): the command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    /** Fully consumed input first, then error-free branches, then the branch that read furthest. */
    private static final Comparator<ParseResults<?>> BEST = Comparator
        .comparing((ParseResults<?> p) -> p.getReader().canRead())
        .thenComparing(p -> !p.getExceptions().isEmpty())
        .thenComparing(p -> -p.getReader().getCursor());

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal to the root, merging into an existing literal of the same name; returns the tree's node. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Brigadier returns the freshly built node here. This stub returns the node held in the
        // tree, so the two differ when the literal was merged into an existing one.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            Map<CommandNode<S>, CommandSyntaxException> exceptions = parse.getExceptions();
            if (exceptions.size() == 1) {
                throw exceptions.values().iterator().next();
            }
            if (exceptions.size() > 1) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()
                    .createWithContext(parse.getReader());
            }
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                .createWithContext(parse.getReader());
        }
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                .createWithContext(parse.getReader());
        }
        // Brigadier also follows redirects and forks and reports results to a consumer. This stub
        // only runs the final node's command once and returns its value.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        ParseResults<S> start = new ParseResults<>(input, source, Map.of(), null, List.of(), List.of(),
            new StringReader(input), Map.of());
        return parseNodes(root, new StringReader(input), start);
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, ParseResults<S> soFar) {
        int cursor = original.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(soFar.source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> arguments = new LinkedHashMap<>(soFar.arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(reader));
                } else {
                    reader.setCursor(cursor + child.getName().length()); // the literal's word was matched already
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                        .createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> nodes = new ArrayList<>(soFar.nodes);
            nodes.add(child);
            List<int[]> ranges = new ArrayList<>(soFar.ranges);
            ranges.add(new int[] {cursor, reader.getCursor()});
            ParseResults<S> result = new ParseResults<>(soFar.input, soFar.source, arguments, child.getCommand(),
                nodes, ranges, reader, Map.of());
            // Unlike Brigadier, this stub checks no redirect. Brigadier also continues into a
            // node's redirect target, needing only one more character to do so.
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, result);
            }
            potentials.add(result);
        }
        if (potentials.isEmpty()) {
            return soFar.withReader(original, errors);
        }
        // Brigadier ranks only by fully consumed input and then by the absence of errors. The
        // extra tiebreak on the cursor makes this stub prefer the branch that read furthest, where
        // Brigadier would keep child order.
        potentials.sort(BEST);
        return potentials.get(0);
    }

    /**
     * Completions for the word being typed at the end of the input: the names of usable literal children that
     * start with it, and the suggestions of usable argument children.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int cursor = parse.input.length();
        CommandNode<S> parent = root;
        int start = 0;
        int count = parse.nodes.size();
        if (count > 0 && parse.ranges.get(count - 1)[1] < cursor) {
            parent = parse.nodes.get(count - 1);
            start = parse.ranges.get(count - 1)[1] + 1;
        } else {
            for (int i = 0; i < count; i++) {
                int[] range = parse.ranges.get(i);
                if (range[0] <= cursor && cursor <= range[1]) {
                    start = range[0];
                    break;
                }
                parent = parse.nodes.get(i);
            }
        }
        CommandContext<S> context = parse.getContext();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, start);
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    futures.add(argument.listSuggestions(context, builder));
                } catch (CommandSyntaxException ignored) {
                    // a failing provider just contributes nothing
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                futures.add(builder.suggest(child.getName()).buildFuture());
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
            .thenApply(ignored -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
