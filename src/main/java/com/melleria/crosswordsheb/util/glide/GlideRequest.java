/*
 * Request builder for Glide image loads that keeps its own type through a whole call chain. It
 * extends RequestBuilder<T> and overrides each option, listener, thumbnail and load method only to
 * call the superclass and cast the result to GlideRequest<T>. Instances come from GlideRequests.as
 * or from the copy constructor, and copies made by clone keep the runtime class. Because of that,
 * each cast holds whether the superclass returns this object or a copy. Beyond the narrowed return
 * type, no override adds behavior of its own.
 */
package com.melleria.crosswordsheb.util.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Nullness warnings are silenced for the whole class. Cloneable lets the clone override return a
 * copy of the same runtime class.
 */
@SuppressWarnings({"ConstantConditions"})
public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
    // Copies the settings of other while switching the result type to transcodeClass.
    // getDownloadOnlyRequest uses this to turn any request into a File request.
    GlideRequest(@NonNull Class<T> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    // Starts an empty builder bound to a Glide instance, its RequestManager and a Context.
    // GlideRequests.as creates every new request this way.
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Returns a File-typed copy of this request with DOWNLOAD_ONLY_OPTIONS applied on top. Since
    // apply is overridden below, the result is still a GlideRequest.
    @NonNull
    @CheckResult
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * @see GlideOptions#sizeMultiplier(float)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotation limits the value to 0 through 1. For example, 0.5 on a 200x100 target
        // loads at 100x50.
        return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see GlideOptions#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // The cast cannot fail, since the superclass returns either this builder or a clone of it,
        // and both are GlideRequest instances.
        return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see GlideOptions#useAnimationPool(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> useAnimationPool(boolean flag) {
        return (GlideRequest<T>) super.useAnimationPool(flag);
    }

    /**
     * @see GlideOptions#onlyRetrieveFromCache(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
        // With true, the load uses only the memory and disk caches, and a cache miss fails the
        // request instead of reaching the source.
        return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * @see GlideOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Narrowing the return here means later GlideOptions calls stay available after a cache
        // strategy is chosen.
        return (GlideRequest<T>) super.diskCacheStrategy(strategy);
    }

    /**
     * @see GlideOptions#priority(Priority)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> priority(@NonNull Priority priority) {
        // Priority only affects the order of this load relative to other pending loads.
        return (GlideRequest<T>) super.priority(priority);
    }

    /**
     * @see GlideOptions#placeholder(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> placeholder(@Nullable Drawable drawable) {
        // A placeholder shows while the load runs. This form accepts a null Drawable.
        return (GlideRequest<T>) super.placeholder(drawable);
    }

    /**
     * @see GlideOptions#placeholder(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> placeholder(@DrawableRes int resourceId) {
        // Takes a drawable resource id instead of a Drawable instance.
        return (GlideRequest<T>) super.placeholder(resourceId);
    }

    /**
     * @see GlideOptions#fallback(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fallback(@Nullable Drawable drawable) {
        // A fallback shows when the model given to load is null, which is a separate case from a
        // failed load.
        return (GlideRequest<T>) super.fallback(drawable);
    }

    /**
     * @see GlideOptions#fallback(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<T>) super.fallback(resourceId);
    }

    /**
     * @see GlideOptions#error(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable Drawable drawable) {
        // The error image shows when the load fails, and also for a null model if no fallback is
        // set.
        return (GlideRequest<T>) super.error(drawable);
    }

    /**
     * @see GlideOptions#error(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@DrawableRes int resourceId) {
        // Resource-id variant of the error image.
        return (GlideRequest<T>) super.error(resourceId);
    }

    /**
     * @see GlideOptions#theme(Resources.Theme)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> theme(@Nullable Resources.Theme theme) {
        // The theme is used when resolving resource-id placeholders, fallbacks and error images;
        // null is allowed.
        return (GlideRequest<T>) super.theme(theme);
    }

    /**
     * @see GlideOptions#skipMemoryCache(boolean)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> skipMemoryCache(boolean skip) {
        // True bypasses the memory cache for this request only. Disk caching is controlled
        // separately by diskCacheStrategy.
        return (GlideRequest<T>) super.skipMemoryCache(skip);
    }

    /**
     * @see GlideOptions#override(int, int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> override(int width, int height) {
        // Fixes the target size in pixels. For example, override(300, 200) decodes for 300x200
        // whatever the view's size.
        return (GlideRequest<T>) super.override(width, height);
    }

    /**
     * @see GlideOptions#override(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> override(int size) {
        // Square shorthand: override(64) has the same effect as override(64, 64).
        return (GlideRequest<T>) super.override(size);
    }

    /**
     * @see GlideOptions#signature(Key)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it forces a fresh load of the
        // same model.
        return (GlideRequest<T>) super.signature(signature);
    }

    /**
     * @see GlideOptions#set(Option, Object)
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> set(@NonNull Option<Y> option, @NonNull Y y) {
        // The type parameter Y ties the value to the Option's type, so a mismatched value is
        // rejected at compile time.
        return (GlideRequest<T>) super.set(option, y);
    }

    /**
     * @see GlideOptions#decode(Class)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<T>) super.decode(clazz);
    }

    /**
     * @see GlideOptions#encodeFormat(Bitmap.CompressFormat)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // The format is used when Glide encodes bitmaps to its disk cache.
        return (GlideRequest<T>) super.encodeFormat(format);
    }

    /**
     * @see GlideOptions#encodeQuality(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> encodeQuality(int value) {
        // Quality follows Bitmap.compress, which accepts 0 through 100.
        return (GlideRequest<T>) super.encodeQuality(value);
    }

    /**
     * @see GlideOptions#frame(long)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> frame(@IntRange(from = 0) long value) {
        // Frame time in microseconds for video models; the annotation requires zero or more.
        return (GlideRequest<T>) super.frame(value);
    }

    /**
     * @see GlideOptions#format(DecodeFormat)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> format(@NonNull DecodeFormat format) {
        // Chooses the bitmap config to decode into, such as PREFER_ARGB_8888 or PREFER_RGB_565.
        return (GlideRequest<T>) super.format(format);
    }

    /**
     * @see GlideOptions#disallowHardwareConfig()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> disallowHardwareConfig() {
        return (GlideRequest<T>) super.disallowHardwareConfig();
    }

    /**
     * @see GlideOptions#downsample(DownsampleStrategy)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how a large source is scaled down toward the target size before
        // decoding.
        return (GlideRequest<T>) super.downsample(strategy);
    }

    /**
     * @see GlideOptions#timeout(int)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> timeout(@IntRange(from = 0) int value) {
        // Timeout in milliseconds for fetching the source; the annotation requires zero or more.
        return (GlideRequest<T>) super.timeout(value);
    }

    /**
     * @see GlideOptions#optionalCenterCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCenterCrop() {
        // The optional forms apply only to resource types that support the transformation and skip
        // the rest. centerCrop instead marks it as required.
        return (GlideRequest<T>) super.optionalCenterCrop();
    }

    /**
     * @see GlideOptions#centerCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> centerCrop() {
        return (GlideRequest<T>) super.centerCrop();
    }

    /**
     * @see GlideOptions#optionalFitCenter()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalFitCenter() {
        return (GlideRequest<T>) super.optionalFitCenter();
    }

    /**
     * @see GlideOptions#fitCenter()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fitCenter() {
        // Scales the image so it fits inside the target while keeping its aspect ratio.
        return (GlideRequest<T>) super.fitCenter();
    }

    /**
     * @see GlideOptions#optionalCenterInside()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCenterInside() {
        return (GlideRequest<T>) super.optionalCenterInside();
    }

    /**
     * @see GlideOptions#centerInside()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> centerInside() {
        // Like fitCenter, but an image already smaller than the target is left at its size.
        return (GlideRequest<T>) super.centerInside();
    }

    /**
     * @see GlideOptions#optionalCircleCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCircleCrop() {
        return (GlideRequest<T>) super.optionalCircleCrop();
    }

    /**
     * @see GlideOptions#circleCrop()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> circleCrop() {
        // Crops to a circle inscribed in the target size.
        return (GlideRequest<T>) super.circleCrop();
    }

    /**
     * @see GlideOptions#transform(Transformation)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.transform(transformation);
    }

    /**
     * @see GlideOptions#transform(Transformation[])
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are applied in the order given.
        return (GlideRequest<T>) super.transform(transformations);
    }

    /**
     * @see GlideOptions#transforms(Transformation[])
     */
    @NonNull
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<T> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated in the superclass; it has the same effect as the varargs transform.
        return (GlideRequest<T>) super.transforms(transformations);
    }

    /**
     * @see GlideOptions#optionalTransform(Transformation)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.optionalTransform(transformation);
    }

    /**
     * @see GlideOptions#optionalTransform(Class, Transformation)
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        // Binds a transformation to resource class Y only. The optional form skips other resource
        // classes.
        return (GlideRequest<T>) super.optionalTransform(clazz, transformation);
    }

    /**
     * @see GlideOptions#transform(Class, Transformation)
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        // Required form of the class-bound transformation.
        return (GlideRequest<T>) super.transform(clazz, transformation);
    }

    /**
     * @see GlideOptions#dontTransform()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> dontTransform() {
        // Drops every transformation set so far, including any implied by an ImageView's scale
        // type.
        return (GlideRequest<T>) super.dontTransform();
    }

    /**
     * @see GlideOptions#dontAnimate()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> dontAnimate() {
        // Turns off transition animations between the placeholder and the loaded resource.
        return (GlideRequest<T>) super.dontAnimate();
    }

    /**
     * @see GlideOptions#lock()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> lock() {
        // Freezes the options; changing them afterwards throws unless autoClone is set.
        return (GlideRequest<T>) super.lock();
    }

    /**
     * @see GlideOptions#autoClone()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> autoClone() {
        // After this, each change works on a copy, so a shared locked builder keeps its original
        // options.
        return (GlideRequest<T>) super.autoClone();
    }

    // Merges the given options onto this builder. getDownloadOnlyRequest relies on this override
    // to keep the GlideRequest type.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<T>) super.apply(options);
    }

    // The "? super T" bound accepts a transition written for any supertype of the result type.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transition(@NonNull TransitionOptions<?, ? super T> options) {
        return (GlideRequest<T>) super.transition(options);
    }

    // Replaces any listeners set earlier with this one, and null clears them. addListener below
    // appends instead.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> listener(@Nullable RequestListener<T> listener) {
        return (GlideRequest<T>) super.listener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> addListener(@Nullable RequestListener<T> listener) {
        return (GlideRequest<T>) super.addListener(listener);
    }

    // The builder form starts a full second request when the main one fails.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.error(builder);
    }

    // Loads the given model as the error request, using this builder's settings.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable Object o) {
        return (GlideRequest<T>) super.error(o);
    }

    // A thumbnail request runs alongside the main one and is shown until the main one completes.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(@Nullable RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.thumbnail(builder);
    }

    // @SafeVarargs is only allowed on final, static or private methods, which is why this override
    // is final.
    @NonNull
    @SafeVarargs
    @CheckResult
    @Override
    public final GlideRequest<T> thumbnail(@Nullable RequestBuilder<T>... builders) {
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(@Nullable List<RequestBuilder<T>> list) {
        return (GlideRequest<T>) super.thumbnail(list);
    }

    // Loads the same model at a fraction of the target size as the thumbnail; for example, 0.25 on
    // 400x400 gives 100x100.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
    }

    // The Object form accepts any model type that Glide has a loader for.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Object o) {
        return (GlideRequest<T>) super.load(o);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<T>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable String string) {
        return (GlideRequest<T>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable File file) {
        return (GlideRequest<T>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable @DrawableRes @RawRes Integer id) {
        // The id may name either a raw or a drawable resource, as the annotations allow.
        return (GlideRequest<T>) super.load(id);
    }

    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<T> load(@Nullable URL url) {
        // Deprecated in the superclass.
        return (GlideRequest<T>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable byte[] bytes) {
        return (GlideRequest<T>) super.load(bytes);
    }

    @Override
    @CheckResult
    public GlideRequest<T> clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast holds.
        return (GlideRequest<T>) super.clone();
    }
}
