/*
 * Image span that stores the drawable given to its constructor and returns that same object from
 * getDrawable.
 */
package com.pelrinex.foundationsdk.sub.gif;

import android.graphics.drawable.Drawable;

public class GifImageSpan extends RelativeImageSpan {
    private Drawable mDrawable = null;

    /**
     * GifSpanTextView matches spans against this exact object, by identity, in invalidateDrawable.
     */
    @Override
    public Drawable getDrawable() {
        return this.mDrawable;
    }

    public GifImageSpan(Drawable b) {
        super(b);
        mDrawable = b;
    }

    public GifImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
        mDrawable = b;
    }

    public GifImageSpan(Drawable b, int verticalAlignment, float ratio) {
        super(b, verticalAlignment, ratio);
        mDrawable = b;
    }
}
