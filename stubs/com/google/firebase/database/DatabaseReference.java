// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database, not served
// here): a location of the in-memory tree of its FirebaseDatabase. Writes complete at once; their
// Tasks come from play-services-tasks, so listeners on them run on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, 0, 0);
    }

    public DatabaseReference child(String pathString) {
        // The path is not validated: '.', '#', '$', '[' and ']' pass here, where the real child()
        // throws.
        return new DatabaseReference(db, FirebaseDatabase.append(path, FirebaseDatabase.segments(pathString)));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonMap(path, Values.normalize(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Each key may be a relative path; all of them are written together before listeners hear of
     * it.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            updates.put(FirebaseDatabase.append(path, FirebaseDatabase.segments(entry.getKey())), Values.normalize(entry.getValue()));
        }
        db.write(updates);
        return Tasks.forResult(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        runTransaction(handler, true);
    }

    /**
     * doTransaction runs once against the current value (this tree is the server, so there is no
     * stale cache to retry from); a success writes the result. onComplete is posted to the main
     * thread with the value that stands after the transaction.
     */
    public void runTransaction(Transaction.Handler handler, boolean fireLocalEvents) {
        // fireLocalEvents is ignored because writes here are final at once.
        DatabaseError error = null;
        boolean committed = false;
        Object after;
        synchronized (db) {
            MutableData data = new MutableData(db.read(path), getKey());
            try {
                Transaction.Result result = handler.doTransaction(data);
                if (result.isSuccess()) {
                    db.write(Collections.singletonMap(path, result.value));
                    committed = true;
                }
            } catch (RuntimeException e) {
                error = new DatabaseError("User code called from the Firebase runloop threw an exception: " + e);
            }
            after = db.read(path);
        }
        DatabaseError finalError = error;
        boolean finalCommitted = committed;
        DataSnapshot snapshot = new DataSnapshot(this, after);
        db.post(() -> handler.onComplete(finalError, finalCommitted, snapshot));
    }
}
