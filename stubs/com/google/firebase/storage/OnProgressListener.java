// Local stand-in for Firebase (not the real SDK): gets transfer progress on the main thread.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
