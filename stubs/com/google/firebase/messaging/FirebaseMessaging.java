// Local stand-in for Firebase (not the real SDK): topic subscriptions, kept in <root>/topics.txt
// as UTF-8 text, one topic per line, sorted (no file = no topics). Calls fail when the root is
// unusable.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.LocalServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return change(topic, false);
    }

    private Task<Void> change(String topic, boolean subscribe) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        LocalServer.run(() -> {
            try {
                File root = LocalServer.root();
                if (root == null) {
                    throw new IOException("Server unreachable");
                }
                synchronized (LocalServer.LOCK) {
                    File file = new File(root, "topics.txt");
                    Set<String> topics = new TreeSet<>();
                    if (file.exists()) {
                        Files.readAllLines(file.toPath()).forEach(line -> topics.add(line.trim()));
                        topics.remove("");
                    }
                    // Topic names are not checked here, while Firebase Messaging throws
                    // IllegalArgumentException for names that do not match
                    // [a-zA-Z0-9-_.~%]{1,900}.
                    if (subscribe ? topics.add(topic) : topics.remove(topic)) {
                        StringBuilder text = new StringBuilder();
                        topics.forEach(t -> text.append(t).append('\n'));
                        LocalServer.writeAtomically(file, text.toString());
                    }
                }
                result.setResult(null);
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }
}
