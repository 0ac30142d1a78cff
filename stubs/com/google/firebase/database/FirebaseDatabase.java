// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served here):
// one in-memory JSON tree per instance (the default one and one per URL). Writes apply at once;
// value listeners on the changed location, its ancestors and descendants get the new snapshot
// through the main looper, like the real SDK delivers its events on the main thread. The tree lives
// as long as the running application, so a new application (each Robolectric test) starts empty.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime = 0L;
    private static final int[] lastRandChars = new int[12];

    final String url;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;
    private Application application;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /**
     * No FirebaseApp is needed here, whereas the real getInstance() throws IllegalStateException
     * when the default app is not initialized.
     */
    public static FirebaseDatabase getInstance() {
        return getInstance("");
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.replaceAll("/+$", "");
        FirebaseDatabase db = instances.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            instances.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Keys are not checked in this stub, whereas the real SDK throws DatabaseException for paths
     * containing '.', '#', '$', '[' or ']'.
     */
    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /**
     * Push ids as the real client makes them: 8 characters of milliseconds then 12 random ones,
     * incremented within the same millisecond, so they sort in creation order.
     */
    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(new String(timeChars));
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            for (; i >= 0 && lastRandChars[i] == 63; i--) {
                lastRandChars[i] = 0;
            }
            lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) {
            id.append(PUSH_CHARS.charAt(lastRandChars[i]));
        }
        return id.toString();
    }

    /** The tree of the running application: emptied when another application runs. */
    private Object root() {
        Application current = ActivityThread.currentApplication();
        if (current != application) {
            application = current;
            root = null;
            registrations.clear();
        }
        return root;
    }

    synchronized Object read(List<String> path) {
        return Values.copy(Values.get(root(), path));
    }

    /**
     * Applies every update (path -> value, null deletes), then notifies the listeners whose view
     * changed.
     */
    synchronized void write(Map<List<String>, Object> updates) {
        for (Map.Entry<List<String>, Object> update : updates.entrySet()) {
            root = Values.set(root(), update.getKey(), update.getValue());
        }
        for (Registration registration : registrations) {
            Object view = registration.query.view(root);
            if (!Objects.equals(view, registration.last)) {
                registration.last = view;
                dispatch(registration, view);
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(query, listener, single);
        registration.last = query.view(root());
        if (!single) {
            registrations.add(registration);
        }
        dispatch(registration, registration.last);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.listener == listener && registration.query.sameSpec(query)) {
                registration.active = false;
                iterator.remove();
            }
        }
    }

    void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * Only onDataChange is ever called in this stub; the real SDK calls onCancelled when the
     * server denies the read.
     */
    private void dispatch(Registration registration, Object view) {
        DataSnapshot snapshot = new DataSnapshot(registration.query.ref(), view);
        post(() -> {
            if (registration.active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean active = true;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }

    @Override
    public String toString() {
        return url.isEmpty() ? "https://default-db.local" : url;
    }

    static String joinPath(List<String> path) {
        return String.join("/", path);
    }

    static List<String> append(List<String> path, List<String> more) {
        List<String> result = new ArrayList<>(path);
        result.addAll(more);
        return result;
    }
}
