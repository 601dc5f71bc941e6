package com.velocitypowered.api.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Velocity proxy's API: marks a plug-in's main class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Plugin {
    String id();
    String name();
    String version();
    String url();
    String description();
    String[] authors();
}
