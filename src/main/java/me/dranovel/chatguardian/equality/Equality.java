package me.dranovel.chatguardian.equality;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How a word2vec classifier matches a message token against a banned word, read from its "equality" value.
 */
public enum Equality {
    @JsonProperty("exact")
    EXACT;

    public boolean compare(String bannedWord, String token) {
        return bannedWord.equals(token);
    }
}
