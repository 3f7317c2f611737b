// Local stand-in for Firebase (not the real SDK): base of uploads and downloads. Copies
// between a local file and <root>/storage/<path> in 8 KB chunks on the background thread and posts
// progress, then success or failure, to the main thread.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.LocalServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's StorageTask, this class does not extend Task, so getResult, continueWith and
 * the Activity or Executor listener overloads are absent, and it has no pause or cancel; it copies
 * files under LocalServer.root() instead of talking to Cloud Storage.
 */
public abstract class StorageTask<T> {
    // Guarded by this; changed only on the main thread.
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();
    private final List<Runnable> completionListeners = new ArrayList<>();
    private boolean done;
    private T last;
    private Exception error;

    abstract T snapshot(long transferred, long total);

    /** What an upload's and a download's snapshots both report. */
    public static class Progress {
        private final long transferred;
        private final long total;

        Progress(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenDone(() -> {
            if (error == null) {
                listener.onSuccess(last);
            }
        });
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        return whenDone(() -> {
            if (error != null) {
                listener.onFailure(error);
            }
        });
    }

    /** Called on the main thread after each chunk. */
    public synchronized StorageTask<T> addOnProgressListener(
            OnProgressListener<? super T> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Runs the callback on completion, or soon (posted) if already complete. */
    private synchronized StorageTask<T> whenDone(Runnable callback) {
        if (done) {
            LocalServer.post(callback);
        } else {
            completionListeners.add(callback);
        }
        return this;
    }

    /** Queues the copy between the local file and the stored object at path. */
    void start(String path, File local, boolean upload) {
        LocalServer.run(() -> {
            File part = null;
            try {
                File root = LocalServer.root();
                if (root == null || local == null) {
                    throw new StorageException(root == null ? "Server unreachable"
                            : "Only file: Uris can be uploaded", null);
                }
                File stored = new File(root, "storage/" + path);
                File from = upload ? local : stored;
                File to = upload ? stored : local;
                synchronized (LocalServer.LOCK) {
                    if (!from.isFile()) {
                        throw new StorageException(upload ? "File not found: " + from
                                : "Object does not exist at location: " + path, null);
                    }
                    to.getAbsoluteFile().getParentFile().mkdirs();
                    part = new File(to.getPath() + ".part");
                    long total = from.length();
                    long copied = 0;
                    try (InputStream in = new FileInputStream(from);
                            OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            copied += n;
                            T snapshot = snapshot(copied, total);
                            LocalServer.post(() -> progress(snapshot));
                        }
                    }
                    Files.move(part.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    T result = snapshot(copied, total);
                    LocalServer.post(() -> finish(result, null));
                }
            } catch (Exception e) {
                if (part != null) {
                    part.delete();
                }
                Exception failure = e instanceof StorageException ? e
                        : new StorageException("Transfer failed: " + e, e);
                LocalServer.post(() -> finish(null, failure));
            }
        });
    }

    private void progress(T snapshot) {
        List<OnProgressListener<? super T>> listeners;
        synchronized (this) {
            last = snapshot;
            listeners = new ArrayList<>(progressListeners);
        }
        listeners.forEach(listener -> listener.onProgress(snapshot));
    }

    private void finish(T result, Exception failure) {
        List<Runnable> callbacks;
        synchronized (this) {
            done = true;
            error = failure;
            last = result != null ? result : last;
            callbacks = new ArrayList<>(completionListeners);
            completionListeners.clear();
            progressListeners.clear();
        }
        callbacks.forEach(Runnable::run);
    }
}
