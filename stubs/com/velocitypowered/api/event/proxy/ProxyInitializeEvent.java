package com.velocitypowered.api.event.proxy;

/** Stand-in for the Velocity proxy's API: fired once the proxy has started. */
public class ProxyInitializeEvent {
}
