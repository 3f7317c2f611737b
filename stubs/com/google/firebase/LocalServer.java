// Local stand-in for Firebase (not the real SDK): plumbing shared by the database, storage
// and messaging stand-ins: root folder, one file lock, one worker thread, main-thread posts.
// Setting: system property "firebase.local.dir" names the root folder (default
// <java.io.tmpdir>/firebase-local). If it cannot be created or is no directory, the "server" is
// unreachable.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalServer {
    /** Guards every access to files under the root. */
    public static final Object LOCK = new Object();

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-local");
        t.setDaemon(true);
        return t;
    });

    private LocalServer() {
    }

    /** The root folder (created when missing), or null when the server is unreachable. */
    public static File root() {
        String dir = System.getProperty("firebase.local.dir");
        File root = dir != null ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "firebase-local");
        return root.mkdirs() || root.isDirectory() ? root : null;
    }

    /** Runs disk work on the single background thread, in submission order. */
    public static void run(Runnable work) {
        WORKER.execute(work);
    }

    /** Runs a callback on the main thread. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Writes text to a temp file next to target, then renames it over target. */
    public static void writeAtomically(File target, String text) throws IOException {
        File tmp = new File(target.getPath() + ".tmp");
        Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }
}
