// Local stand-in for Firebase (not the real SDK): an object path in the file store;
// object "a/b.jpeg" is the file <root>/storage/a/b.jpeg.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        String joined = (this.path + "/" + path).replaceAll("/+", "/");
        return new StorageReference(joined.replaceAll("^/|/$", ""));
    }

    /** Uploads the file behind a file: Uri; other Uris fail. */
    public UploadTask putFile(Uri file) {
        UploadTask task = new UploadTask();
        // Firebase's putFile also reads content: Uris through the ContentResolver; here such Uris
        // pass a null file.
        File local = "file".equals(file.getScheme()) ? new File(file.getPath()) : null;
        task.start(path, local, true);
        return task;
    }

    /** Downloads the object; a missing object fails the task. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        task.start(path, destination, false);
        return task;
    }
}
