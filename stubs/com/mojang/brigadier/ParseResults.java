// Stand-in for Brigadier (com.mojang:brigadier): the outcome of parsing a command string.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final String input;
    final S source;
    final Map<String, Object> arguments;
    final Command<S> command;
    final List<CommandNode<S>> nodes;
    /** For each matched node, its {start, end} in the input. */
    final List<int[]> ranges;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(String input, S source, Map<String, Object> arguments, Command<S> command,
                 List<CommandNode<S>> nodes, List<int[]> ranges, StringReader reader,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.input = input;
        this.source = source;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
        this.ranges = ranges;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    ParseResults<S> withReader(StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        return new ParseResults<>(input, source, arguments, command, nodes, ranges, reader, exceptions);
    }

    /** The context of the deepest match: its source, arguments and the last matched node's command. */
    public CommandContext<S> getContext() {
        return new CommandContext<>(source, input, arguments, command);
    }

    /** The reader positioned where parsing stopped. */
    public ImmutableStringReader getReader() {
        return reader;
    }

    /** Errors of the children that failed to parse where parsing stopped. */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
