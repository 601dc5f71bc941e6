/*
 * Loads the classifier list from config.json when constructed, then checks each chat message
 * against it in order. On first start, the bundled /config.json resource is copied into the data
 * directory. Jackson then maps the JSON array to Classifier objects, and the injector fills their
 * injected members. listen is called once per message with a callback that delivers the alert
 * text.
 */
package me.dranovel.chatguardian.chatlistener;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import me.dranovel.chatguardian.ChatGuardianCommon;
import me.dranovel.chatguardian.Classifier;

import net.kyori.adventure.text.minimessage.MiniMessage;

public class GenericChatListener {

    private final List<Classifier> classifiers;

    /**
     * Reads the classifiers of config.json, writing the default one first when the data directory has none.
     */
    @Inject
    public GenericChatListener(ChatGuardianCommon chatGuardian, Injector injector) throws IOException {
        Path config = chatGuardian.dataDirectory().resolve("config.json");
        if (Files.notExists(config)) {
            // Creates the data directory on first start; if it already exists, this does nothing.
            Files.createDirectories(config.getParent());
            try (InputStream defaultConfig = GenericChatListener.class.getResourceAsStream("/config.json")) {
                Files.copy(defaultConfig, config);
            }
        }
        // Malformed JSON throws here, so the constructor fails and no listener is built.
        classifiers = new ObjectMapper().readValue(config.toFile(), new TypeReference<List<Classifier>>() {});
        // Member injection reaches each classifier's @Inject field and method.
        classifiers.forEach(injector::injectMembers);
    }

    /**
     * The first classifier that flags the message decides the one alert, a MiniMessage string.
     */
    public void listen(String username, String message, Consumer<String> alert, String serverName) {
        MiniMessage miniMessage = MiniMessage.miniMessage();
        for (Classifier classifier : classifiers) {
            Optional<String> match = classifier.classify(message);
            if (match.isPresent()) {
                // Both the message and the matched phrase are escaped, so tags typed by a player
                // show as text rather than formatting.
                alert.accept("<red>[ChatGuardian]</red> " + username + " on " + serverName + ": "
                        + miniMessage.escapeTags(message) + " <gray>(matched: " + miniMessage.escapeTags(match.get()) + ")</gray>");
                // Later classifiers are skipped, so a message yields at most one alert even if
                // several would flag it.
                return;
            }
        }
    }
}
