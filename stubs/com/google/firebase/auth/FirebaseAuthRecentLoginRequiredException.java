// Stand-in for firebase-auth's FirebaseAuthRecentLoginRequiredException (firebase-auth is not
// served here): the failure of FirebaseUser.delete() when the sign-in is too old.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseException {

    public FirebaseAuthRecentLoginRequiredException(@NonNull String message) {
        super(message);
    }
}
