/*
 * Sentence-level classifier built from a "blacklist" map of sentence to threshold. After Jackson
 * constructs it, initialize must run through injection to set the embedding model and precompute
 * each blacklisted sentence's embedding. classify then embeds the message and compares it with
 * each stored embedding, so calling it before initialize fails on the unset model.
 */
package me.dranovel.chatguardian;

import ai.onnxruntime.OrtException;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Sentence2VecClassifier implements Classifier {

    private final List<BlockedSentenceMetadata> badEmbeddings = new ArrayList<>();
    private final Map<String, Double> badSentences;
    private SentenceEmbeddingModel embeddingModel;

    @JsonCreator
    public Sentence2VecClassifier(@JsonProperty("blacklist") Map<String, Double> badSentences) {
        this.badSentences = badSentences;
    }

    @Inject
    public void initialize(SentenceEmbeddingModel sentenceEmbeddingModel) {
        this.embeddingModel = sentenceEmbeddingModel;
        try {
            for (Map.Entry<String, Double> sentenceAndThreshold : badSentences.entrySet()) {
                String sentence = sentenceAndThreshold.getKey();
                double threshold = sentenceAndThreshold.getValue();
                // An ORT failure aborts initialization with an unchecked exception, and entries
                // added before the failure stay in the list.
                badEmbeddings.add(new BlockedSentenceMetadata(sentence, sentenceEmbeddingModel.calculateEmbedding(sentence), threshold));
            }
        } catch (OrtException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public Optional<String> classify(String message) {
        try {
            final FloatVector textToClassify = embeddingModel.calculateEmbedding(message);
            for (BlockedSentenceMetadata badEmbeddingMetadata : badEmbeddings) {
                // Returns the first entry whose cosineDistance score is above that entry's own
                // threshold, so a larger value counts as a closer match here. The order follows
                // the map's iteration order.
                if (textToClassify.cosineDistance(badEmbeddingMetadata.embedding) > badEmbeddingMetadata.threshold) return Optional.of(badEmbeddingMetadata.sentence);
            }
        } catch (OrtException e) {
            throw new RuntimeException(e);
        }
        return Optional.empty();
    }

    /**
     * Pairs each blacklisted sentence with its precomputed embedding and its own threshold.
     */
    private record BlockedSentenceMetadata(String sentence, FloatVector embedding, double threshold) {}

}
