/*
 * Guice bindings that hand injected classes the plug-in, its logger and the proxy. The same
 * plug-in instance serves as both ChatGuardian and ChatGuardianCommon, so GenericChatListener and
 * SentenceEmbeddingModel get its data directory through the common interface.
 */
package me.dranovel.chatguardian;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.velocitypowered.api.proxy.ProxyServer;

import org.slf4j.Logger;

public class VelocityModule extends AbstractModule {

    private final ChatGuardian plugin;
    private final Logger logger;
    private final ProxyServer server;

    public VelocityModule(ChatGuardian plugin, Logger logger, ProxyServer server) {
        this.plugin = plugin;
        this.logger = logger;
        this.server = server;
    }

    @Override
    protected void configure() {
        bind(ChatGuardian.class).toInstance(plugin);
        bind(ChatGuardianCommon.class).toInstance(plugin);
        bind(Logger.class).toInstance(logger);
        bind(ProxyServer.class).toInstance(server);
        // One model for every sentence2vec classifier; it is loaded when the first one needs it.
        bind(SentenceEmbeddingModel.class).in(Singleton.class);
    }
}
