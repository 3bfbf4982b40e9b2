// Stand-in for Glide's SimpleTarget (com.bumptech.glide.request.target): a target of the app's own,
// loaded at the size it is given.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {

    private final int width;
    private final int height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // No size check; Glide throws unless positive or SIZE_ORIGINAL.
        callback.onSizeReady(width, height);
    }
}
