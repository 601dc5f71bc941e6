package com.velocitypowered.api.event;

/** Stand-in for the Velocity proxy's API: work that a handler hands back, run by the event manager off the firing thread. */
public interface EventTask extends Runnable {
    static EventTask async(Runnable task) {
        return task::run;
    }
}
