package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.server.RegisteredServer;

/** Stand-in for the Velocity proxy's API: a player's connection to a back-end server. */
public interface ServerConnection {
    RegisteredServer getServer();
}
