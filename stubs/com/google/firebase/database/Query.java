// Local stand-in for Firebase (not the real SDK): a read of the node at a path in
// <root>/database.json, children ordered by key (String.compareTo), optionally starting at a key
// (inclusive) and limited to the first n children.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String[] path;
    private final String start;
    private final int limit;

    Query(String[] path, String start, int limit) {
        this.path = path;
        this.start = start;
        this.limit = limit;
    }

    /** Children are always in key order, so this changes nothing. */
    public Query orderByKey() {
        return this;
    }

    public Query startAt(String key) {
        return new Query(path, key, limit);
    }

    public Query limitToFirst(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer");
        }
        return new Query(path, start, n);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().read(this, listener);
    }

    /** Only single-value reads exist here and each is delivered once, so nothing stays to remove. */
    public void removeEventListener(ValueEventListener listener) {
    }

    /** The snapshot this query selects from the whole database (as plain Java values). */
    DataSnapshot select(Object db) {
        DataSnapshot node = new DataSnapshot(null, db).child(String.join("/", path));
        if (!(node.getValue() instanceof Map) || (start == null && limit == Integer.MAX_VALUE)) {
            return node;
        }
        // Keys sort by String.compareTo here, so "10" comes before "2"; Firebase orders keys that
        // parse as 32-bit integers numerically, ahead of all other keys.
        Map<String, Object> children = new TreeMap<>();
        @SuppressWarnings("unchecked")
        TreeMap<String, Object> all = (TreeMap<String, Object>) node.getValue();
        all.tailMap(start == null ? "" : start, true).forEach((k, v) -> {
            if (children.size() < limit) {
                children.put(k, v);
            }
        });
        return new DataSnapshot(node.getKey(), children.isEmpty() ? null : children);
    }

    static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static String[] join(String[] a, String[] b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
