// Stand-in for FirebaseUI's IdpResponse (firebase-ui-auth is not served here): the response of a
// local sign-in, made with the email provider.
package com.firebase.ui.auth;

import androidx.annotation.NonNull;

public class IdpResponse {

    private final boolean newUser;

    IdpResponse(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    @NonNull
    public String getProviderType() {
        return "password";
    }
}
