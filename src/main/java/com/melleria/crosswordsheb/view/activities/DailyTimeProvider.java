/*
 * Declares an asynchronous fetch of the current daily time, returned as a string through the
 * success or failure listener.
 */
package com.melleria.crosswordsheb.view.activities;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public interface DailyTimeProvider {
    void getCurrentDailyTime(OnSuccessListener<String> onSuccessListener,
                             OnFailureListener onFailureListener);
}
