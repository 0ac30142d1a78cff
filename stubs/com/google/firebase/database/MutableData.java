// Stand-in for com.google.firebase.database.MutableData (firebase-database, not served here): the
// value a transaction works on, a private copy of the location; child() views share that copy.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its key but, unlike the real MutableData, offers no getKey, getChildren or
 * getChildrenCount.
 */
public class MutableData {
    private final Object[] holder;
    private final List<String> path;
    private final String key;

    MutableData(Object value, String key) {
        this(new Object[]{value}, new ArrayList<>(), key);
    }

    private MutableData(Object[] holder, List<String> path, String key) {
        this.holder = holder;
        this.path = path;
        this.key = key;
    }

    public MutableData child(String path) {
        List<String> segments = FirebaseDatabase.segments(path);
        return new MutableData(holder, FirebaseDatabase.append(this.path, segments),
                segments.isEmpty() ? key : segments.get(segments.size() - 1));
    }

    public boolean hasChild(String path) {
        return Values.get(holder[0], FirebaseDatabase.append(this.path, FirebaseDatabase.segments(path))) != null;
    }

    public Object getValue() {
        return Values.copy(Values.get(holder[0], path));
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.convert(Values.get(holder[0], path), valueType);
    }

    public void setValue(Object value) {
        holder[0] = Values.set(holder[0], path, Values.normalize(value));
    }

    Object rootValue() {
        return holder[0];
    }
}
