// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database, not served here): an
// immutable copy of a value of the in-memory tree. Children iterate in key order, or in query order
// for the snapshot of an ordered query; getValue(Class) maps like the real SDK (see Values).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        // Children always come back as a Map, even under index keys; the real getValue() returns a
        // List for array-like keys.
        return Values.copy(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Values.get(value, FirebaseDatabase.segments(path)));
    }

    public boolean hasChild(String path) {
        return Values.get(value, FirebaseDatabase.segments(path)) != null;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>(((Map<String, Object>) value).keySet());
            if (!(value instanceof LinkedHashMap)) {
                keys.sort(Values::compareKeys);
            }
            for (String key : keys) {
                children.add(child(key));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
