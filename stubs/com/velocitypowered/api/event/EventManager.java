/*
 * Handlers are stored with their plugin, which unregisterListeners matches by identity.
 */
package com.velocitypowered.api.event;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Velocity proxy's event manager: calls the {@link Subscribe} methods of the registered listeners
 * in post order, off the firing thread, and runs the {@link EventTask}s that they return.
 */
public class EventManager {

    private record Handler(Object plugin, Object listener, Method method) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void register(Object plugin, Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) handlers.add(new Handler(plugin, listener, method));
        }
    }

    public void unregisterListeners(Object plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public <E> CompletableFuture<E> fire(E event) {
        return CompletableFuture.supplyAsync(() -> {
            handlers.stream().filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
                    .sorted(Comparator.comparing(handler -> handler.method.getAnnotation(Subscribe.class).order()))
                    .forEach(handler -> {
                        try {
                            if (handler.method.invoke(handler.listener, event) instanceof EventTask task) task.run();
                        } catch (ReflectiveOperationException e) {
                            // A throwing handler here stops later handlers and fails the future;
                            // Velocity logs it and continues.
                            throw new RuntimeException(e);
                        }
                    });
            return event;
        });
    }
}
