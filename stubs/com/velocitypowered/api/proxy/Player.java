package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;

import java.util.Optional;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/** Stand-in for the Velocity proxy's API: a player on a back-end server; what it receives is printed. */
public class Player implements CommandSource {

    private final String username;
    private final String serverName;
    private final Set<String> permissions;

    public Player(String username, String serverName, Set<String> permissions) {
        this.username = username;
        this.serverName = serverName;
        this.permissions = permissions;
    }

    public String getUsername() {
        return username;
    }

    public Optional<ServerConnection> getCurrentServer() {
        // Always present here, whereas Velocity returns an empty Optional while the player is
        // connected to no server.
        return Optional.of(() -> () -> () -> serverName);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(Component message) {
        System.out.println("[" + username + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
