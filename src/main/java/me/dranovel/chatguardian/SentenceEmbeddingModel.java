/*
 * Turns text into one fixed-length vector. The tokenizer encodes the text into ids, attention mask
 * and type ids. An ONNX Runtime session runs the model on those of them it declares as inputs, and
 * the first output's per-token vectors are averaged over the tokens whose mask is nonzero. The
 * session and tokenizer are built once in the constructor and reused by every call, which is why
 * the module binds this class as a singleton.
 */
package me.dranovel.chatguardian;

import ai.djl.huggingface.tokenizers.Encoding;
import ai.djl.huggingface.tokenizers.HuggingFaceTokenizer;
import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import jakarta.inject.Inject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A sentence-transformers model in ONNX ("model.onnx") with its Hugging Face tokenizer ("tokenizer.json"), both
 * read from the data directory.
 */
public class SentenceEmbeddingModel {

    /**
     * The process-wide ONNX Runtime environment, which is shared by the session and every input
     * tensor.
     */
    private final OrtEnvironment environment = OrtEnvironment.getEnvironment();
    private final OrtSession session;
    private final HuggingFaceTokenizer tokenizer;

    @Inject
    public SentenceEmbeddingModel(ChatGuardianCommon chatGuardian) throws OrtException, IOException {
        session = environment.createSession(chatGuardian.dataDirectory().resolve("model.onnx").toString());
        tokenizer = HuggingFaceTokenizer.newInstance(chatGuardian.dataDirectory().resolve("tokenizer.json"));
    }

    /**
     * The model's token embeddings, mean-pooled over the attention mask.
     */
    public FloatVector calculateEmbedding(String text) throws OrtException {
        Encoding encoding = tokenizer.encode(text);
        long[] attentionMask = encoding.getAttentionMask();
        Map<String, long[]> inputs = Map.of("input_ids", encoding.getIds(), "attention_mask", attentionMask, "token_type_ids", encoding.getTypeIds());
        Map<String, OnnxTensor> tensors = new HashMap<>();
        try {
            // Only the inputs that the model declares are fed to it.
            for (String name : session.getInputNames()) {
                // Each input is wrapped as a batch of one, a single row of shape [1, tokens].
                tensors.put(name, OnnxTensor.createTensor(environment, new long[][]{inputs.get(name)}));
            }
            try (OrtSession.Result result = session.run(tensors)) {
                // The first output is read as [batch, tokens, hidden], and index 0 takes the only
                // batch row, so there is one vector per token.
                float[][] tokenEmbeddings = ((float[][][]) result.get(0).getValue())[0];
                float[] pooled = new float[tokenEmbeddings[0].length];
                int tokens = 0;
                for (int i = 0; i < tokenEmbeddings.length; i++) {
                    // Padding positions, whose mask is 0, are left out of both the sum and the
                    // count.
                    if (attentionMask[i] == 0) continue;
                    tokens++;
                    for (int j = 0; j < pooled.length; j++) pooled[j] += tokenEmbeddings[i][j];
                }
                // For example, two unmasked tokens with first components 0.2 and 0.4 give 0.3.
                // With no unmasked token, every component becomes NaN (0/0 in float).
                for (int j = 0; j < pooled.length; j++) pooled[j] /= tokens;
                return new FloatVector(pooled);
            }
        } finally {
            // Closes every tensor made above, even when creating one or running the session
            // throws; the result is closed by its own try.
            OnnxValue.close(tensors);
        }
    }
}
