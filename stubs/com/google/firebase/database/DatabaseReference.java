// Local stand-in for Firebase (not the real SDK): a location in <root>/database.json
// with push keys and merging writes (updateChildren).
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Locale;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastTime = Long.MIN_VALUE;
    private static int counter;

    DatabaseReference(String[] path) {
        super(path, null, Integer.MAX_VALUE);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** A child with a new key: the time in ms and a per-millisecond counter, zero-padded. */
    public DatabaseReference push() {
        return new DatabaseReference(join(path, new String[] {nextKey()}));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return FirebaseDatabase.getInstance().update(path, update);
    }

    /** Keys of the same length that sort as strings in creation order. */
    private static synchronized String nextKey() {
        long now = System.currentTimeMillis();
        if (now > lastTime) {
            lastTime = now;
            counter = 0;
        } else {
            counter++;
        }
        // Firebase push keys are 20 characters drawn from a 64-character alphabet with random
        // bits; these keys are decimal digits with a dash and have no random part.
        return String.format(Locale.ROOT, "%013d-%06d", lastTime, counter);
    }
}
