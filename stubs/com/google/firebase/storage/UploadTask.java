// Local stand-in for Firebase (not the real SDK): copies a local file to <root>/storage/<path>.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

/**
 * Its TaskSnapshot holds only byte counts, with no getMetadata as in Firebase.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }

    public static class TaskSnapshot extends StorageTask.Progress {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }
}
