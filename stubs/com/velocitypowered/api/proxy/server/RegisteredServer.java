package com.velocitypowered.api.proxy.server;

/** Stand-in for the Velocity proxy's API: a back-end server known to the proxy. */
public interface RegisteredServer {
    ServerInfo getServerInfo();
}
