package com.velocitypowered.api.plugin.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Velocity proxy's API: marks the plug-in's data directory parameter. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DataDirectory {
}
