// Stand-in for the Facebook SDK's Profile (the served facebook-core 16.0.0 throws from
// getCurrentProfile unless the SDK is initialized with a Facebook app id, and the sign-in
// stand-in has no Facebook login): there is never a current profile.
package com.facebook;

import android.net.Uri;
import androidx.annotation.Nullable;

public final class Profile {

    private Profile() {
    }

    @Nullable
    public static Profile getCurrentProfile() {
        // Always null here, unlike the SDK.
        return null;
    }

    @Nullable
    public Uri getProfilePictureUri(int width, int height) {
        return null;
    }
}
