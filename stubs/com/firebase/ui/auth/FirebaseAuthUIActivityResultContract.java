// Stand-in for FirebaseUI's FirebaseAuthUIActivityResultContract (firebase-ui-auth is not served
// here). The launched sign-in intent reaches no screen; delivering its activity result (for
// instance shadowOf(activity).receiveResult(intent, RESULT_OK, null) under Robolectric) with
// RESULT_OK signs in the local user: uid from the setting crosswords.user.uid (default
// "local-user"), display name from crosswords.user.name (default "Player"). Any other result
// code signs in no one, as when the user backs out.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseAuthUIActivityResultContract
        extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Intent input) {
        return input;
    }

    @NonNull
    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return new FirebaseAuthUIAuthenticationResult(resultCode, null);
        }
        // The result intent is ignored; FirebaseUI reads the response from its extras.
        boolean isNewUser = FirebaseAuth.getInstance().signInLocalUser(
                System.getProperty("crosswords.user.uid", "local-user"),
                System.getProperty("crosswords.user.name", "Player"));
        return new FirebaseAuthUIAuthenticationResult(resultCode, new IdpResponse(isNewUser));
    }
}
