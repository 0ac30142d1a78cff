/*
 * Request manager that hands out GlideRequest builders in place of plain RequestBuilders. It
 * overrides as(), which the superclass's typed entry points such as asBitmap, asDrawable, asFile
 * and each load build on. Every builder it creates is therefore a GlideRequest, and the downcasts
 * in the other overrides succeed. setRequestOptions makes sure the stored default options have the
 * GlideOptions type.
 */
package com.melleria.crosswordsheb.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Contains convenience methods to create Glide requests using the types in the
 * generated GlideApp class. The methods in this class are copies of the request builder
 * creation methods in RequestManager with the return types changed to return generated types
 * (i.e. GlideRequest<TranscodeType> rather than RequestBuilder<TranscodeType>).
 *
 * @see GlideApp
 * @see GlideOptions
 */
public class GlideRequests extends RequestManager {

    /**
     * Same arguments as RequestManager. The lifecycle lets the manager pause and resume its
     * requests together with the owning component.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed builder this manager produces passes through here. Returning GlideRequest is
     * what makes the casts in the methods below valid.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Synchronized like the superclass method; it merges the given options into the defaults used
     * by later requests.
     */
    @NonNull
    @Override
    @CheckResult
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    /**
     * Unlike applyDefaultRequestOptions, this replaces the stored defaults instead of merging into
     * them.
     */
    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    /**
     * The listener is added to every request this manager starts afterwards.
     */
    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Built on as(Bitmap.class) plus bitmap decode options, so the object is a GlideRequest.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Built on as(GifDrawable.class) plus GIF decode options.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // In the superclass each load overload is asDrawable().load(model), so the result is a
        // GlideRequest<Drawable>.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @Nullable @DrawableRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Deprecated in the superclass.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // File-typed request carrying download-only options; download(model) below loads a model
        // into such a request.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        // Unlike downloadOnly, this yields a File request without the download-only options
        // applied.
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * This method ensures that GlideApp users will always have access to the options methods
     * in GlideOptions because in their RequestManager is guaranteed to be a GlideRequests
     * object and in their RequestBuilders will always be GlideRequest objects.
     *
     * @see RequestManager#setRequestOptions(RequestOptions)
     */
    @Override
    @SuppressWarnings("unchecked, deprecation")
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Plain RequestOptions are wrapped in a new GlideOptions with toSet applied on top. For
        // example, RequestOptions with centerCrop becomes a GlideOptions that carries centerCrop.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
