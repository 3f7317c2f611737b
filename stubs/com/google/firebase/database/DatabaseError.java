// Local stand-in for Firebase (not the real SDK): a failed read, NETWORK_ERROR when the root is
// unusable, UNKNOWN_ERROR when database.json cannot be read or parsed.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

public class DatabaseError {
    public static final int NETWORK_ERROR = -24;
    static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
