// Stand-in for Glide's CenterCrop (com.bumptech.glide.load.resource.bitmap): scales the image to
// cover the target size and cuts off what overflows, keeping the middle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {

    @Override
    protected Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return crop(toTransform, outWidth, outHeight);
    }

    static Bitmap crop(Bitmap source, int width, int height) {
        if (source.getWidth() == width && source.getHeight() == height) return source;
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        // Always a new ARGB_8888 bitmap, unlike Glide, which takes one from its bitmap pool in the
        // source's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }
}
