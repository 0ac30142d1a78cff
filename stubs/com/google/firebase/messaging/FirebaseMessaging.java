// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the served firebase-messaging 24.0.1
// never yields a token offline (MISSING_INSTANCEID_SERVICE without Google Play services). The
// token is a local string, the same for every install.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult("local-messaging-token");
    }
}
