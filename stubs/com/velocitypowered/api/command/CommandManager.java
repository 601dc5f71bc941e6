package com.velocitypowered.api.command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/** Stand-in for the Velocity proxy's command manager: runs a typed command line by its first word. */
public class CommandManager {

    private final Map<String, BiConsumer<CommandSource, String>> commands = new ConcurrentHashMap<>();

    public void register(String name, BiConsumer<CommandSource, String> command) {
        commands.put(name, command);
    }

    public boolean execute(CommandSource source, String commandLine) {
        BiConsumer<CommandSource, String> command = commands.get(commandLine.split(" ")[0]);
        if (command != null) command.accept(source, commandLine);
        return command != null;
    }
}
