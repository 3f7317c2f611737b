// Local stand-in for Firebase (not the real SDK): bad value or conversion, or a failed write.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
