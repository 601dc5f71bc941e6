/*
 * End-to-end tests that run the plug-in inside StandInProxy. Each test writes config.json, plus
 * word vectors or model files, into a temporary data directory. It then feeds "player text" lines
 * on standard input and compares everything the players are sent, captured from standard output.
 * Players: alice on lobby with no permissions, bob on games and carol on lobby with
 * chatguardian.notify, dave with chatguardian.alwaysnotify, and admin with chatguardian.reload.
 */
package me.dranovel.chatguardian;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velocitypowered.proxy.StandInProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatGuardianTest {

    private static final String WORD2VEC = "[{\"type\": \"word2vec\", \"blacklist\": {\"idiot\": 0.99, %s}, \"whitelist\": [\"fool\"], \"equality\": \"exact\"}]";
    /**
     * The expected alert, where %1$s is the message and %2$s the matched phrase. Only bob and dave
     * receive it; carol, who has notify but shares alice's server, gets nothing.
     */
    private static final String ALERT = "[bob] [ChatGuardian] alice on lobby: %1$s (matched: %2$s)\n[dave] [ChatGuardian] alice on lobby: %1$s (matched: %2$s)\n";

    @TempDir
    Path dir;

    // What the players receive from the stand-in proxy.
    private String run(InputStream input) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        System.setIn(input);
        System.setOut(new PrintStream(received, true));
        try {
            StandInProxy.main(new String[]{dir.toString(), "alice@lobby", "bob@games:chatguardian.notify",
                    "carol@lobby:chatguardian.notify", "dave@lobby:chatguardian.alwaysnotify", "admin@lobby:chatguardian.reload"});
        } finally {
            // Standard output is restored even if main throws, so later tests print normally.
            System.setOut(out);
        }
        return received.toString();
    }

    private String run(String lines) throws Exception {
        return run(new ByteArrayInputStream(lines.getBytes()));
    }

    @Test
    void word2vecAlertsStaff() throws Exception {
        // Each line holds a word and its vector. Moron's vector has cosine about 0.9996 with
        // idiot's (0.804 / (0.9055 × 0.8882)), above idiot's 0.99, and the test expects it
        // reported as idiot. Fool's cosine is about 0.998, yet being whitelisted it must draw no
        // alert.
        Files.writeString(dir.resolve("result.txt"), "idiot 0.9,0.1,0\nmoron 0.88,0.12,0.01\nfool 0.85,0.15,0\nhello 0,0.1,0.9\n");
        Files.writeString(dir.resolve("config.json"), WORD2VEC.formatted("\"noob\": 0.5"));
        // The accented, upper-case spelling must also be reported as idiot, while "hello there"
        // draws no alert.
        assertEquals(ALERT.formatted("you idiot", "idiot") + ALERT.formatted("what a moron", "moron") + ALERT.formatted("\u00cdDIOT", "idiot"),
                run("alice you idiot\nalice what a moron\nalice fool\nalice \u00cdDIOT\nalice hello there\n"));
    }

    @Test
    void sentence2vecAlertsStaff() throws Exception {
        // The model and tokenizer are copied from test resources under the file names that
        // SentenceEmbeddingModel reads.
        Files.copy(getClass().getResourceAsStream("/all-minilm-l6-v2-q.onnx"), dir.resolve("model.onnx"));
        Files.copy(getClass().getResourceAsStream("/all-minilm-l6-v2-q-tokenizer.json"), dir.resolve("tokenizer.json"));
        Files.writeString(dir.resolve("config.json"), "[{\"type\": \"sentence2vec\", \"blacklist\": {\"I will hack your account\": 0.6}}]");
        // The paraphrase must reach the 0.6 threshold against the blacklisted sentence, while the
        // unrelated sentence must not.
        assertEquals(ALERT.formatted("im going to hack ur account", "I will hack your account"),
                run("alice im going to hack ur account\nalice nice weather today\n"));
    }

    @Test
    void reloadNeedsPermissionAndRereadsConfig() throws Exception {
        Files.writeString(dir.resolve("result.txt"), "idiot 1,0\n");
        Files.writeString(dir.resolve("config.json"), WORD2VEC.formatted("\"dummy\": 1"));
        // config.json is edited after the start, when the first line is read.
        String received = run(new InputStream() {
            InputStream input;

            @Override
            public int read() throws IOException {
                if (input == null) {
                    Files.writeString(dir.resolve("config.json"), WORD2VEC.formatted("\"noob\": 1"));
                    // Alice's reload is refused, so her first "noob" still meets the old config.
                    // Admin then reloads twice. Only the final "noob" alerts, and only once,
                    // because each reload first drops the previous listener.
                    input = new ByteArrayInputStream("alice /chatguardian reload\nalice noob\nadmin /chatguardian reload\nadmin /chatguardian reload\nalice noob\n".getBytes());
                }
                return input.read();
            }
        });
        assertEquals("[alice] You do not have permission to execute this command!\n[admin] ChatGuardian reloaded.\n[admin] ChatGuardian reloaded.\n"
                + ALERT.formatted("noob", "noob"), received);
    }
}
