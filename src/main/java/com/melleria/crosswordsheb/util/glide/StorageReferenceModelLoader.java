/*
 * Teaches Glide to load images from Firebase Storage. MyAppGlideModule registers Factory, and
 * Glide calls it to get a loader. For each request, buildLoadData pairs a cache key with a
 * fetcher. The fetcher downloads the whole object into memory, wraps the bytes in a stream and
 * passes it to Glide's callback. A failed download is passed to the callback as a load failure.
 */
package com.melleria.crosswordsheb.util.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Loads the bytes of a StorageReference for Glide. The reference itself is the cache key, so
 * equal references share cached images.
 */
public class StorageReferenceModelLoader implements ModelLoader<StorageReference, InputStream> {

    /**
     * Largest image read, in bytes; a larger file fails the load.
     */
    private static final long MAX_IMAGE_SIZE = 1024 * 1024;

    /**
     * Width, height and options are ignored. The full file is fetched whatever the target size,
     * and Glide scales it when decoding.
     */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull StorageReference reference, int width,
                                               int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(reference), new StorageReferenceFetcher(reference));
    }

    @Override
    public boolean handles(@NonNull StorageReference reference) {
        // Every StorageReference is accepted; there is no filter by path.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @NonNull
        @Override
        public ModelLoader<StorageReference, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
            // The loader keeps no state, so a new one per build is enough.
            return new StorageReferenceModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static class StorageReferenceFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;

        StorageReferenceFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataCallback<? super InputStream> callback) {
            // getBytes fails the task for any file over 1024 × 1024 = 1,048,576 bytes. The
            // listeners have no executor, so they run on the main thread.
            reference.getBytes(MAX_IMAGE_SIZE)
                    .addOnSuccessListener(bytes -> callback.onDataReady(new ByteArrayInputStream(bytes)))
                    .addOnFailureListener(callback::onLoadFailed);
        }

        /**
         * Nothing is held open: the bytes are already in memory, and a ByteArrayInputStream needs
         * no closing.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE marks the data as fetched over the network. Glide's default disk cache
            // strategy therefore keeps the source data.
            return DataSource.REMOTE;
        }
    }
}
