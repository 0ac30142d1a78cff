package com.melleria.crosswordsheb.util.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * The app's Glide module: lets Glide load a StorageReference (image clues, custom game images).
 * Without annotation processing, com.bumptech.glide.GeneratedAppGlideModuleImpl hands it to Glide.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // append puts this loader after any loaders already registered for the same types. None of
        // Glide's built-in loaders takes a StorageReference, so this one is used.
        registry.append(StorageReference.class, InputStream.class,
                new StorageReferenceModelLoader.Factory());
    }

    // Every module is registered in code, so the manifest is not searched for old modules.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
