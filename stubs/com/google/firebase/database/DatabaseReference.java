// Local stand-in for Firebase (not the real SDK): a location in <root>/database.json
// with child paths, push keys and merging writes (updateChildren).
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Map;

public class DatabaseReference extends Query {
    /** 64 characters in ASCII order, so keys sort like the numbers they encode. */
    private static final String DIGITS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastTime = Long.MIN_VALUE;

    DatabaseReference(String[] path) {
        super(path, null, Integer.MAX_VALUE);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(this.path, split(path)));
    }

    /** A child with a new key: 8 chars of time in ms, then 12 random chars. */
    public DatabaseReference push() {
        return new DatabaseReference(join(path, new String[] {nextKey()}));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return FirebaseDatabase.getInstance().update(path, update);
    }

    private static synchronized String nextKey() {
        long now = Math.max(System.currentTimeMillis(), lastTime);
        if (now == lastTime) {
            // Same millisecond: increment the random part so keys still sort in creation order.
            int i = lastRandom.length - 1;
            while (i > 0 && lastRandom[i] == 63) {
                lastRandom[i--] = 0;
            }
            lastRandom[i]++;
        } else {
            lastTime = now;
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = RANDOM.nextInt(64);
            }
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) {
            key[i] = DIGITS.charAt((int) (now & 63));
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = DIGITS.charAt(lastRandom[i]);
        }
        return new String(key);
    }
}
