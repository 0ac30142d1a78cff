// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: the served firebase-crashlytics 19.3.0,
// once initialized under Robolectric, made the test JVM exit in a run of several tests. Log lines
// and exceptions go to the Android log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;
import androidx.annotation.NonNull;

/**
 * No setUserId, setCustomKey or setCrashlyticsCollectionEnabled, unlike the real class.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(@NonNull String message) {
        Log.i(TAG, message);
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w(TAG, "recorded exception", throwable);
    }
}
