package com.velocitypowered.api.command;

import net.kyori.adventure.text.Component;

/** Stand-in for the Velocity proxy's API: who runs a command. */
public interface CommandSource {

    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
