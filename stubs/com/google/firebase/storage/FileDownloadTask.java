// Local stand-in for Firebase (not the real SDK): copies <root>/storage/<path> to a local file.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask() {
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
