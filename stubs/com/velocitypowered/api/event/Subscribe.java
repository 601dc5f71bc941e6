package com.velocitypowered.api.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Velocity proxy's API: marks an event handler of a registered listener. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    PostOrder order() default PostOrder.NORMAL;
}
