// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore, not served
// here): in-memory collections of documents. A document not yet written is first looked up as a
// JSON file <data folder>/firestore/<collection>/<id>.json (the data folder of the storage
// stand-in, system property crosswords.storage.dir, default stubs/storage), so sample documents
// such as custom/<id> can be served.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Application application = ActivityThread.currentApplication();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final File seedRoot = new File(System.getProperty("crosswords.storage.dir", "stubs/storage"), "firestore");

    /** One instance per running application, so a new application (each Robolectric test) starts afresh. */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath.replaceAll("^/+|/+$", ""));
    }

    /**
     * The stored fields of the document at path, or null when it does not exist.
     */
    synchronized Map<String, Object> read(String path) {
        if (!documents.containsKey(path)) {
            documents.put(path, readSeed(path));
        }
        return documents.get(path);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, data);
    }

    private Map<String, Object> readSeed(String path) {
        File file = new File(seedRoot, path + ".json");
        if (!file.isFile()) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
            return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            // Thrown by get() or set() itself, where Firestore would fail the returned task.
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
