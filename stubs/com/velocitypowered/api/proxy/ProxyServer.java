package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;

import java.util.Collection;

/** Stand-in for the Velocity proxy's API: the proxy, its players, events and commands. */
public class ProxyServer {

    private final Collection<Player> players;
    private final EventManager eventManager = new EventManager();
    private final CommandManager commandManager = new CommandManager();

    /**
     * The player list is fixed here; in Velocity, ProxyServer is an interface whose players
     * change.
     */
    public ProxyServer(Collection<Player> players) {
        this.players = players;
    }

    public Collection<Player> getAllPlayers() {
        return players;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }
}
