// Local stand-in for Firebase (not the real SDK): a failed upload or download.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

public class StorageException extends Exception {
    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
