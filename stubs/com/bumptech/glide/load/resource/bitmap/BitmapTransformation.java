// Stand-in for Glide's BitmapTransformation (com.bumptech.glide.load.resource.bitmap): a
// transformation of Bitmaps; an unknown target size (Target.SIZE_ORIGINAL) means the bitmap's own.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @Override
    public final Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        // Zero counts as the bitmap's size; Glide throws for it.
        int width = outWidth > 0 ? outWidth : resource.getWidth();
        int height = outHeight > 0 ? outHeight : resource.getHeight();
        return transform(resource, width, height);
    }

    protected abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
