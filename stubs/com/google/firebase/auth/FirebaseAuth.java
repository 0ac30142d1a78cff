// Stand-in for firebase-auth's FirebaseAuth (firebase-auth is not served here): the signed-in user
// is a local one, signed in by the FirebaseUI stand-in (FirebaseAuthUIActivityResultContract).
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.HashSet;
import java.util.Set;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Application application;
    // uids of the accounts created in this application; a deleted account is removed
    private final Set<String> accounts = new HashSet<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application application) {
        this.application = application;
    }

    /** One instance per running application, so a new application starts signed out. */
    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        // Unlike the real signOut(), this notifies no AuthStateListener, since this stub has none.
        currentUser = null;
    }

    /**
     * Signs in the local user; used by the FirebaseUI stand-in. Returns true when the account is
     * new, i.e. this uid was not signed in before in this application.
     */
    public boolean signInLocalUser(@NonNull String uid, @Nullable String displayName) {
        currentUser = new FirebaseUser(this, uid, displayName);
        return accounts.add(uid);
    }

    void deleteUser(@NonNull FirebaseUser user) {
        accounts.remove(user.getUid());
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
