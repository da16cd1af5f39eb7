// Stand-in for Brigadier's CommandContext: the parsed command's source (no arguments: the mod's commands are all literals).
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }
}
