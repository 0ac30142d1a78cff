// Stand-in for com.google.firebase.database.Query (firebase-database, not served here): a location
// of the in-memory tree with the ordering and limits the app uses (orderByChild, limitToFirst,
// limitToLast), applied with the real ordering rules.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Has no orderByKey, orderByValue, startAt, endAt or equalTo, all of which the real Query offers.
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderByChild;
    private final int limitFirst;
    private final int limitLast;

    Query(FirebaseDatabase db, List<String> path, String orderByChild, int limitFirst, int limitLast) {
        this.db = db;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    /**
     * A later orderByChild replaces the earlier one here; the real Query throws when orderBy is
     * called twice.
     */
    public Query orderByChild(String path) {
        return new Query(db, this.path, path, limitFirst, limitLast);
    }

    /**
     * A second limit replaces the first here, and zero or negative counts mean no limit; the real
     * Query throws IllegalArgumentException in both cases.
     */
    public Query limitToFirst(int limit) {
        return new Query(db, path, orderByChild, limit, 0);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderByChild, 0, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(db, path);
    }

    boolean sameSpec(Query other) {
        return db == other.db && path.equals(other.path) && Objects.equals(orderByChild, other.orderByChild)
                && limitFirst == other.limitFirst && limitLast == other.limitLast;
    }

    /**
     * What a listener on this query sees: the value at the location, or for an ordered or limited
     * query its children in query order (a LinkedHashMap), cut to the limit.
     */
    @SuppressWarnings("unchecked")
    Object view(Object root) {
        Object value = Values.get(root, path);
        if ((orderByChild == null && limitFirst == 0 && limitLast == 0) || !(value instanceof Map)) {
            return Values.copy(value);
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        List<String> orderPath = orderByChild == null ? null : FirebaseDatabase.segments(orderByChild);
        entries.sort((a, b) -> {
            if (orderPath != null) {
                int byValue = Values.compareValues(Values.get(a.getValue(), orderPath), Values.get(b.getValue(), orderPath));
                if (byValue != 0) {
                    return byValue;
                }
            }
            return Values.compareKeys(a.getKey(), b.getKey());
        });
        if (limitFirst > 0 && entries.size() > limitFirst) {
            entries = entries.subList(0, limitFirst);
        }
        if (limitLast > 0 && entries.size() > limitLast) {
            entries = entries.subList(entries.size() - limitLast, entries.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            result.put(entry.getKey(), Values.copy(entry.getValue()));
        }
        return result;
    }

    @Override
    public String toString() {
        return db + "/" + FirebaseDatabase.joinPath(path);
    }
}
