// Stand-in for Glide's Target (com.bumptech.glide.request.target): what a request reports to, and
// where it asks for the size to load at.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Lacks Glide's setRequest, getRequest and removeCallback.
 */
public interface Target<R> {

    /** Load at the image's own size. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeReadyCallback callback);
}
