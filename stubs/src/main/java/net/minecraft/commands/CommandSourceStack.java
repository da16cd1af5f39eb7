// Stand-in for Minecraft's CommandSourceStack: who runs a command; its feedback goes to the output the host gives it
// (for a client command, the player's chat).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final Consumer<Component> output;

    public CommandSourceStack(Consumer<Component> output) { this.output = output; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
}
