package com.melleria.crosswordsheb.util.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The API entry point that returns the generated request types, in the form Glide's annotation
 * processor gives it; Glide.with returns GlideRequests here too, through
 * com.bumptech.glide.GeneratedRequestManagerFactory.
 *
 * @see Glide
 */
public final class GlideApp {
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only while GeneratedRequestManagerFactory builds GlideRequests; otherwise
        // it throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }
}
