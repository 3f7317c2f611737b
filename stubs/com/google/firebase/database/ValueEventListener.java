// Local stand-in for Firebase (not the real SDK): gets database reads on the main thread.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
