// Stand-in for Glide's BaseRequestOptions (com.bumptech.glide.request): placeholder, error drawable,
// transformations and cache settings shared by RequestOptions and RequestBuilder.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {

    private int placeholderId;
    private int errorId;
    private List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;
    private boolean transformationsSet;
    private boolean skipMemoryCacheSet;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return self();
    }

    /** Applied in the order given, each to the previous one's result. */
    @SafeVarargs
    public final T transform(Transformation<Bitmap>... transformations) {
        this.transformations = new ArrayList<>(Arrays.asList(transformations));
        transformationsSet = true;
        return self();
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T circleCrop() {
        return transform(new CircleCrop());
    }

    /** Kept with the options; this stand-in keeps no disk cache, only the memory cache. */
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return self();
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        skipMemoryCacheSet = true;
        return self();
    }

    /** This stand-in shows images without any fade, so there is nothing to turn off. */
    public T dontAnimate() {
        return self();
    }

    /** Takes over every option the other set. */
    public T apply(BaseRequestOptions<?> other) {
        // An id of 0 counts as unset here, so it never clears one; Glide copies any id the other
        // set.
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        if (other.transformationsSet) {
            transformations = new ArrayList<>(other.transformations);
            transformationsSet = true;
        }
        if (other.diskCacheStrategy != null) diskCacheStrategy = other.diskCacheStrategy;
        if (other.skipMemoryCacheSet) {
            skipMemoryCache = other.skipMemoryCache;
            skipMemoryCacheSet = true;
        }
        return self();
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public List<Transformation<Bitmap>> getTransformations() {
        return transformations;
    }

    public boolean isMemoryCacheable() {
        return !skipMemoryCache;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
