// Stand-in for com.google.firebase.firestore.CollectionReference (firebase-firestore, not served
// here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Map;

public class CollectionReference {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // No path check in this stub; Firestore throws when documentPath is empty or names a
        // collection rather than a document.
        return new DocumentReference(firestore, path + "/" + documentPath.replaceAll("^/+|/+$", ""));
    }

    /**
     * Writes a new document under a random 20-character id, like the real client.
     */
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        DocumentReference document = document(id.toString());
        document.set(data);
        return Tasks.forResult(document);
    }
}
