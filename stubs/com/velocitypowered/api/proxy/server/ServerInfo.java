package com.velocitypowered.api.proxy.server;

/** Stand-in for the Velocity proxy's API: a back-end server's description. */
public interface ServerInfo {
    String getName();
}
