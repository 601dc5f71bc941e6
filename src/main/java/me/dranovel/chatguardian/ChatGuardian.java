/*
 * Velocity plugin entry point. The constructor stores the injected proxy, logger and data folder,
 * publishes itself as the static instance, and then builds a Guice injector from a module that
 * receives this plugin. On proxy initialization it registers the chat listener, builds a Lamp
 * command handler, injects and registers the command, and hands the commands to Brigadier. Other
 * classes reach the data directory through the static instance, so it must be set before anything
 * that reads it is constructed.
 */
package me.dranovel.chatguardian;

import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Path;

import me.dranovel.chatguardian.command.ChatGuardianCommand;

import org.slf4j.Logger;

import revxrsal.commands.Lamp;
import revxrsal.commands.velocity.VelocityLamp;
import revxrsal.commands.velocity.VelocityVisitors;
import revxrsal.commands.velocity.actor.VelocityCommandActor;

@Plugin(
        id = "chatguardian",
        name = "Chat Guardian",
        version = "1.0-SNAPSHOT",
        url = "https://chatguardian.example",
        description = "I did it!",
        authors = {"PluginAuthor"}
)
public class ChatGuardian implements ChatGuardianCommon {

    // Shared static handle returned by getInstance. Classes that cannot receive injection use it
    // to reach the data directory.
    private static ChatGuardianCommon instance;
    private final ProxyServer server;
    private final Logger logger;
    private final Injector injector;
    private final Path dataDirectory;

    @Inject
    public ChatGuardian(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server = server;
        this.logger = logger;
        this.dataDirectory = dataDirectory;
        // Assigned before Guice.createInjector runs, so anything built while the module is set up
        // that calls getInstance sees this plugin rather than null.
        instance = this;
        this.injector = Guice.createInjector(new VelocityModule(this, logger, server));
    }

    public static ChatGuardianCommon getInstance() {
        return instance;
    }

    // Each call creates and registers a new listener, and nothing here unregisters a listener from
    // an earlier call.
    public void reload() {
        ChatListener chatListener = new ChatListener();
        // Field injection fills the listener's ProxyServer and GenericChatListener before
        // registration, so no chat event can reach it with those fields unset.
        injector.injectMembers(chatListener);
        server.getEventManager().register(this, chatListener);
    }

    public ProxyServer getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    @Subscribe
    public void onProxyInitialization(ProxyInitializeEvent event) {
        reload();
        Lamp<VelocityCommandActor> lamp = VelocityLamp.builder(this, server).permissionFactory(new VelocityPermissionFactory()).build();
        ChatGuardianCommand chatGuardianCommand = new ChatGuardianCommand();
        injector.injectMembers(chatGuardianCommand);
        lamp.register(chatGuardianCommand);
        // The Brigadier visitor turns the commands registered on the Lamp instance into Velocity
        // Brigadier commands.
        lamp.accept(VelocityVisitors.brigadier(server));
    }

    @Override
    public Path dataDirectory() {
        return dataDirectory;
    }
}
