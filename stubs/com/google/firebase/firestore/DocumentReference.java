// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore, not served
// here): set (whole or merged) and get on the in-memory document, with FieldValue sentinels applied.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    /**
     * The write is applied before this returns and the task is already complete, whereas
     * Firestore's task completes only once the backend has committed it.
     */
    public Task<Void> set(Object data, SetOptions options) {
        synchronized (firestore) {
            Map<String, Object> old = options != null && options.merge ? firestore.read(path) : null;
            firestore.write(path, merge(old, asMap(data)));
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(getId(), firestore.read(path)));
    }

    private static Map<String, Object> asMap(Object data) {
        // A POJO document fails here, whereas Firestore stores its bean properties as fields.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("This stand-in stores Map documents only, not " + data.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) data;
        return map;
    }

    /**
     * Puts the fields of update over a copy of old (null for a plain set); nested maps merge field
     * by field, as with SetOptions.merge().
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> update) {
        Map<String, Object> result = old == null ? new HashMap<>() : new HashMap<>(old);
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            Object previous = old == null ? null : old.get(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map) {
                result.put(entry.getKey(), merge(previous instanceof Map ? (Map<String, Object>) previous : null,
                        (Map<String, Object>) value));
            } else if (value instanceof FieldValue) {
                result.put(entry.getKey(), ((FieldValue) value).apply(previous));
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                result.put(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Float) {
                result.put(entry.getKey(), ((Number) value).doubleValue());
            } else {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }
}
