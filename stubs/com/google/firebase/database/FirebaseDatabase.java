// Local stand-in for Firebase (not the real SDK): the database. Reads (single-value) and merges
// <root>/database.json (one JSON object) on the background thread; results come on the main thread.
// Reads fail with NETWORK_ERROR when the root is unusable, UNKNOWN_ERROR when the file cannot be
// read or parsed; writes fail in both cases.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.LocalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Query.split(path));
    }

    /** Reads the query's data in the background and delivers it once on the main thread. */
    void read(Query query, ValueEventListener listener) {
        LocalServer.run(() -> {
            File root = LocalServer.root();
            DataSnapshot snapshot = null;
            DatabaseError error =
                    new DatabaseError(DatabaseError.NETWORK_ERROR, "Server unreachable");
            if (root != null) {
                try {
                    synchronized (LocalServer.LOCK) {
                        snapshot = query.select(toJava(load(root)));
                    }
                    error = null;
                } catch (IOException | JSONException e) {
                    error = new DatabaseError(DatabaseError.UNKNOWN_ERROR, "database.json: " + e);
                }
            }
            DataSnapshot data = snapshot;
            DatabaseError failure = error;
            LocalServer.post(() -> {
                if (failure == null) {
                    listener.onDataChange(data);
                } else {
                    listener.onCancelled(failure);
                }
            });
        });
    }

    /** Merges values (keys may be relative paths) into the node at path. */
    Task<Void> update(String[] path, Map<String, Object> values) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        LocalServer.run(() -> {
            try {
                File root = LocalServer.root();
                if (root == null) {
                    throw new DatabaseException("Server unreachable");
                }
                synchronized (LocalServer.LOCK) {
                    JSONObject db = load(root);
                    // The time comes from this device's clock once per call, so every TIMESTAMP in
                    // one update gets the same value; Firebase fills it in from server time
                    // instead.
                    long now = System.currentTimeMillis();
                    // Overlapping keys such as "a" and "a/b" are not rejected here, so the result
                    // depends on the map's iteration order; Firebase's updateChildren rejects such
                    // an update with a DatabaseException.
                    for (Map.Entry<String, Object> e : values.entrySet()) {
                        // Keys are not checked for '.', '#', '$', '[' or ']' here, while Firebase
                        // rejects paths that contain any of them.
                        String[] full = Query.join(path, Query.split(e.getKey()));
                        if (full.length == path.length) {
                            throw new DatabaseException("Invalid key: " + e.getKey());
                        }
                        JSONObject node = db;
                        for (int i = 0; i < full.length - 1; i++) {
                            if (node.optJSONObject(full[i]) == null) {
                                node.put(full[i], new JSONObject());
                            }
                            node = node.getJSONObject(full[i]);
                        }
                        node.remove(full[full.length - 1]);
                        node.putOpt(full[full.length - 1], toJson(e.getValue(), now));
                    }
                    LocalServer.writeAtomically(new File(root, "database.json"), db.toString(2));
                }
                result.setResult(null);
            } catch (Exception e) {
                result.setException(e instanceof DatabaseException ? e
                        : new DatabaseException("Write failed: " + e, e));
            }
        });
        return result.getTask();
    }

    private static JSONObject load(File root) throws IOException, JSONException {
        File file = new File(root, "database.json");
        return file.exists()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"))
                : new JSONObject();
    }

    /** App value to JSON: String, Number, Boolean, Map (ServerValue.TIMESTAMP becomes now). */
    private static Object toJson(Object value, long now) throws JSONException {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                object.putOpt(String.valueOf(e.getKey()), toJson(e.getValue(), now));
            }
            return object.length() == 0 ? null : object;
        }
        // A List value throws here, while the Firebase SDK writes Lists as index-keyed children.
        if (value != null && !(value instanceof String || value instanceof Boolean
                || value instanceof Number)) {
            throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
        }
        return value;
    }

    /** JSON to snapshot value: key-sorted TreeMap, String, Long, Double, Boolean, or null. */
    private static Object toJava(Object json) {
        Map<String, Object> map = new TreeMap<>();
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                map.put(String.valueOf(i), ((JSONArray) json).opt(i));
            }
        } else if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        } else {
            return json == JSONObject.NULL ? null : json;
        }
        map.replaceAll((key, child) -> toJava(child));
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }
}
