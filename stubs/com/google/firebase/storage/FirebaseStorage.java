// Local stand-in for Firebase (not the real SDK): the file store, plain files in <root>/storage/.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
