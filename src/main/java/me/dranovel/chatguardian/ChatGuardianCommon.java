/*
 * Supplies the data directory from which config.json, model.onnx and tokenizer.json are resolved.
 */
package me.dranovel.chatguardian;

import java.nio.file.Path;

public interface ChatGuardianCommon {

    Path dataDirectory();
}
