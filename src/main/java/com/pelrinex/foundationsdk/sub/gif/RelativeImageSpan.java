package com.pelrinex.foundationsdk.sub.gif;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span sized relative to the text around it: with a ratio above 0 the drawable is scaled,
 * keeping its aspect, to ratio times the height of the text's line; with none it keeps its own
 * bounds. The vertical alignment is ImageSpan's (ALIGN_BOTTOM unless given).
 */
public class RelativeImageSpan extends ImageSpan {
    /**
     * 0 unless given, which keeps the drawable's own bounds.
     */
    private float ratio;

    public RelativeImageSpan(Drawable drawable) {
        super(drawable);
    }

    public RelativeImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public RelativeImageSpan(Drawable drawable, int verticalAlignment, float ratio) {
        super(drawable, verticalAlignment);
        this.ratio = ratio;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (ratio > 0 && drawable != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            // Uses the paint's metrics, not fm: ascent -30 and descent 8 with ratio 1.5 give
            // round(38 * 1.5) = 57.
            int height = Math.round((textMetrics.descent - textMetrics.ascent) * ratio);
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A 100 x 50 drawable at height 57 becomes 114 wide; with no intrinsic height it is
            // made square.
            int width = intrinsicHeight > 0 ? drawable.getIntrinsicWidth() * height / intrinsicHeight : height;
            drawable.setBounds(0, 0, width, height);
        }
        // Bounds are set first because ImageSpan sizes the span from the drawable's bounds.
        return super.getSize(paint, text, start, end, fm);
    }
}
