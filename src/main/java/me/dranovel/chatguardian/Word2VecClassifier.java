/*
 * Word-level classifier. The constructor loads token embeddings from result.txt in the plugin data
 * directory and expands each blacklisted word into every known token whose cosineDistance to it
 * exceeds that word's threshold. classify strips accents, lowercases and splits on spaces. It
 * returns the first expanded-blacklist entry that the configured Equality matches against a token,
 * skipping whitelisted tokens. The data directory comes from the static plugin instance at
 * construction time.
 */
package me.dranovel.chatguardian;

import jakarta.inject.Inject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.dranovel.chatguardian.equality.Equality;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Word2VecClassifier implements Classifier {

    @JsonIgnore
    @Inject
    private ChatGuardianCommon chatGuardian = ChatGuardian.getInstance();
    @JsonIgnore
    private final Set<String> expandedSemanticBlacklist = new HashSet<>();
    @JsonIgnore
    private final Set<String> whitelist = new HashSet<>();
    @JsonIgnore
    private Equality equality;
    @JsonIgnore
    private String type;


    @JsonCreator
    public Word2VecClassifier(@JsonProperty("blacklist") Map<String, Double> blacklist, @JsonProperty("whitelist") List<String> whitelist, @JsonProperty("equality") Equality equality, @JsonProperty("type") String type) {
        this.equality = equality;
        this.type = type;
        // A whitelist missing from the config arrives as null, and addAll then throws
        // NullPointerException.
        this.whitelist.addAll(whitelist);

        final Map<String, FloatVector> tokenToEmbedding;
        try {
            tokenToEmbedding = loadEmbeddings();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Add every known token whose embedding is close enough to a blacklisted word
        for (Map.Entry<String, Double> blacklistEntry : blacklist.entrySet()) {
            final FloatVector blacklistedEmbedding = tokenToEmbedding.get(blacklistEntry.getKey());
            // The blacklisted word itself is kept even when it has no embedding and so cannot be
            // expanded.
            expandedSemanticBlacklist.add(blacklistEntry.getKey());
            if (blacklistedEmbedding == null) continue;
            for (Map.Entry<String, FloatVector> wordEntryToTest : tokenToEmbedding.entrySet()) {
                // This scans the whole vocabulary for each blacklist entry, so cost grows with
                // blacklist size times vocabulary size. With a threshold of 0.8, every token
                // scoring above 0.8 against the word is added.
                if (wordEntryToTest.getValue().cosineDistance(blacklistedEmbedding) > blacklistEntry.getValue()) {
                    expandedSemanticBlacklist.add(wordEntryToTest.getKey());
                }
            }
        }
    }

    public Set<String> getExpandedSemanticBlacklist() {
        return expandedSemanticBlacklist;
    }

    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and removing
     * non-ASCII characters drops the mark, so "café" becomes "cafe". Any other non-ASCII character
     * is removed entirely.
     */
    private static String removeAccents(String strOrig) {
        return Normalizer.normalize(strOrig, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    @Override
    public Optional<String> classify(String message) {
        message = removeAccents(message);
        message = message.toLowerCase();
        // Consecutive spaces yield empty tokens, which are also passed to classifyToken.
        String[] split = message.split(" ");
        // The stream is lazy, so it stops at the first banned token in message order, and that
        // token decides which entry is reported.
        return Arrays.stream(split)
                .map(it -> new ClassifyReason(classifyToken(it), it))
                .filter(it -> it.semanticBanned.isPresent())
                .findFirst()
                .flatMap(it -> it.semanticBanned);
    }

    // Each line: token, a space, then the comma-separated vector components
    private Map<String, FloatVector> loadEmbeddings() throws IOException {
        Map<String, FloatVector> tokenToEmbedding = new ConcurrentHashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(chatGuardian.dataDirectory().toFile(), "result.txt")))) {
            // Lines are parsed in parallel into a ConcurrentHashMap. If a token appears twice,
            // which vector remains is not fixed. A line without a space throws
            // ArrayIndexOutOfBoundsException.
            reader.lines().parallel().map(line -> line.split(" ")).forEach(split -> {
                String key = split[0];
                String[] vector = split[1].split(",");
                float[] embedding = new float[vector.length];
                for (int i = 0; i < vector.length; i++) {
                    embedding[i] = Float.parseFloat(vector[i]);
                }
                tokenToEmbedding.put(key, new FloatVector(embedding));
            });
        }
        return tokenToEmbedding;
    }


    /**
     * firstBannedToken holds the raw token; classify returns only semanticBanned.
     */
    public record ClassifyReason(Optional<String> semanticBanned, String firstBannedToken) {}
    private Optional<String> classifyToken(String token) {
        if (whitelist.contains(token)) {
            return Optional.empty();
        }
        // HashSet iteration order is unspecified, so when several entries match a token, which one
        // is returned is not fixed.
        for (String bannedWord : expandedSemanticBlacklist) {
            if (equality.compare(bannedWord, token)) {
                return Optional.of(bannedWord);
            }
        }
        return Optional.empty();
    }

}
