/*
 * Contract for message classifiers: classify returns the matched blocked entry, or empty when the
 * text passes. Jackson picks the implementation from the "type" property, either sentence2vec or
 * word2vec.
 */
package me.dranovel.chatguardian;

import java.util.Optional;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Sentence2VecClassifier.class, name = "sentence2vec"),
        @JsonSubTypes.Type(value = Word2VecClassifier.class, name = "word2vec")
})
public interface Classifier {

    public Optional<String> classify(String string);

}
