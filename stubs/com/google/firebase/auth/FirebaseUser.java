// Stand-in for firebase-auth's FirebaseUser (firebase-auth is not served here): the local user
// signed in through the FirebaseUI stand-in; it has no photo.
package com.google.firebase.auth;

import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private String displayName;
    private boolean recentLoginRequired;

    FirebaseUser(FirebaseAuth auth, String uid, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        // The Task is already complete; the real call completes later, after a server round trip.
        return Tasks.forResult(null);
    }

    /** Deletes the account and signs it out, unless the sign-in is too old (see below). */
    @NonNull
    public Task<Void> delete() {
        if (recentLoginRequired) {
            return Tasks.forException(new FirebaseAuthRecentLoginRequiredException(
                    "This operation is sensitive and requires recent authentication."
                            + " Log in again before retrying this request."));
        }
        auth.deleteUser(this);
        return Tasks.forResult(null);
    }

    /**
     * Test hook, never called by the app: while true the sign-in counts as too old, and delete()
     * fails with FirebaseAuthRecentLoginRequiredException.
     */
    public void setRecentLoginRequired(boolean recentLoginRequired) {
        this.recentLoginRequired = recentLoginRequired;
    }
}
