package com.velocitypowered.api.event;

/** Stand-in for the Velocity proxy's API: handlers run in this order. */
public enum PostOrder {
    FIRST, EARLY, NORMAL, LATE, LAST
}
