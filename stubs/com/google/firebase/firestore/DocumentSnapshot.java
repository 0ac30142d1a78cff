// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore, not served
// here): a copy of a document's fields; get() takes dotted field paths such as "a.b".
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String field, Class<T> valueType) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(part);
        }
        if (value == null) {
            return null;
        }
        if ((valueType == Integer.class || valueType == int.class) && value instanceof Number) {
            // A long that does not fit in an int wraps silently here, whereas Firestore's mapper
            // throws.
            return (T) (Integer) ((Number) value).intValue();
        }
        if ((valueType == Long.class || valueType == long.class) && value instanceof Number) {
            return (T) (Long) ((Number) value).longValue();
        }
        if ((valueType == Double.class || valueType == double.class) && value instanceof Number) {
            return (T) (Double) ((Number) value).doubleValue();
        }
        if (valueType.isInstance(value) || (valueType == boolean.class && value instanceof Boolean)) {
            return (T) value;
        }
        throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + valueType.getName());
    }
}
