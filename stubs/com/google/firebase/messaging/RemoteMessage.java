// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessaging): a message made
// from a Bundle; its data payload is the bundle's string values.
package com.google.firebase.messaging;

import android.os.Bundle;
import androidx.annotation.NonNull;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Keeps google.* keys, which Firebase's getData drops.
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }
}
