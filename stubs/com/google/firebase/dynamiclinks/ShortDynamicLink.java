// Stand-in for Firebase Dynamic Links' ShortDynamicLink (see FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import androidx.annotation.Nullable;

/**
 * Lacks Firebase's getPreviewLink and getWarnings.
 */
public interface ShortDynamicLink {

    @Nullable
    Uri getShortLink();

    @interface Suffix {
        int SHORT = 2;
    }
}
