// Local stand-in for Firebase (not the real SDK): data read from <root>/database.json,
// a key-sorted Map, String, Long, Double or Boolean, or null when nothing exists there.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> children.add(new DataSnapshot((String) k, v)));
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        String k = key;
        Object v = value;
        for (String segment : Query.split(path)) {
            k = segment;
            v = v instanceof Map ? ((Map<?, ?>) v).get(segment) : null;
        }
        return new DataSnapshot(k, v);
    }

    Object getValue() {
        return value;
    }

    /** Converts to String, Long, Integer, Double or Boolean (numbers convert among themselves). */
    public <T> T getValue(Class<T> type) {
        Object v = value;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.class) {
                v = n.longValue();
            } else if (type == Double.class) {
                v = n.doubleValue();
            } else if (type == Integer.class) {
                if (n.longValue() != n.intValue()) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
                }
                v = n.intValue();
            }
        }
        // A bean class fails this check here, while the Firebase SDK's getValue fills such a class
        // from a map value.
        if (v != null && !type.isInstance(v)) {
            throw new DatabaseException("Failed to convert value of type "
                    + v.getClass().getName() + " to " + type.getSimpleName());
        }
        return type.cast(v);
    }
}
