// Stand-in for Glide's CustomTarget (com.bumptech.glide.request.target): a target of the app's own,
// loaded at the image's own size.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {

    private final int width;
    private final int height;

    public CustomTarget() {
        width = SIZE_ORIGINAL;
        height = SIZE_ORIGINAL;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        callback.onSizeReady(width, height);
    }
}
