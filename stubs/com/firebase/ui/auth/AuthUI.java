// Stand-in for FirebaseUI's AuthUI (firebase-ui-auth is not served here): the sign-in intent
// goes to no screen; its result is read by FirebaseAuthUIActivityResultContract, which signs in
// the local user. signOut and delete act on the firebase-auth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.util.List;

public final class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    @NonNull
    public static AuthUI getInstance() {
        return INSTANCE;
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    @NonNull
    public Task<Void> signOut(@NonNull Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> delete(@NonNull Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return Tasks.forException(new FirebaseException("No currently signed in user."));
        }
        return user.delete();
    }

    public static final class IdpConfig {

        private IdpConfig() {
        }

        public abstract static class Builder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static final class EmailBuilder extends Builder {
        }

        public static final class FacebookBuilder extends Builder {
        }

        public static final class GoogleBuilder extends Builder {
        }
    }

    public static final class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /**
         * Like the other setters here, this ignores its argument and stores nothing, unlike
         * FirebaseUI, whose builder keeps each setting for its sign-in screen.
         */
        @NonNull
        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            return this;
        }

        @NonNull
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(@NonNull String tosUrl,
                @NonNull String privacyPolicyUrl) {
            return this;
        }

        @NonNull
        public Intent build() {
            // An intent with only an action, which no activity handles, unlike FirebaseUI, whose
            // intent targets its own sign-in activity.
            return new Intent("com.firebase.ui.auth.SIGN_IN");
        }
    }
}
