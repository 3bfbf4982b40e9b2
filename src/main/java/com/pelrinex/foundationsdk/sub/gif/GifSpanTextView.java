/*
 * Keeps animated drawables inside GifImageSpan spans redrawing within the text. setText forces an
 * editable buffer, detaches this view as callback from the old text's span drawables and attaches
 * it to the new text's, then puts one GifSpanChangeWatcher span over the whole new text. When such
 * a drawable requests invalidation, the span holding it is removed and set again at the same range
 * and flags, so the change goes through the text's span notifications. Drawables not held by a
 * span fall back to the default handling.
 */
package com.pelrinex.foundationsdk.sub.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifTextView;

public class GifSpanTextView extends GifTextView {

    /**
     * Created in the constructors and reused by setText, which also creates it when still null
     * because TextView's constructor calls setText before this class's constructor body runs.
     */
    private GifSpanChangeWatcher mGifSpanChangeWatcher;

    public GifSpanTextView(Context context) {
        super(context);
        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGifSpanChangeWatcher();
    }

    /**
     * Returns null for empty or non-spanned text; when several spans share the drawable, the last
     * match in the getSpans array wins and only that span is refreshed.
     */
    private GifImageSpan getImageSpan(Drawable drawable) {
        CharSequence text = getText();
        GifImageSpan previousImageSpan = null;
        if (!TextUtils.isEmpty(text) && text instanceof Spanned) {
            Spanned spanned = (Spanned)text;
            GifImageSpan[] imageSpans = spanned.getSpans(0, text.length(), GifImageSpan.class);
            // 注意：一个drawable可能被多个imageSpan使用
            if (imageSpans != null && imageSpans.length > 0) {
                for (GifImageSpan imageSpan : imageSpans) {
                    if (drawable == imageSpan.getDrawable()) {
                        previousImageSpan = imageSpan;
                    }
                }
            }
        }
        return previousImageSpan;
    }

    private void initGifSpanChangeWatcher() {
        mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
        addTextChangedListener(mGifSpanChangeWatcher);
    }

    @Override
    public void invalidateDrawable(final Drawable drawable) {
        GifImageSpan imageSpan = getImageSpan(drawable);
        if (imageSpan != null) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text) && text instanceof Editable) {
                Editable editable = (Editable) text;
                // Range and flags are read before removeSpan, since they are no longer available
                // once the span is detached.
                final int previousImageSpanStart = editable.getSpanStart(imageSpan);
                final int previousImageSpanEnd = editable.getSpanEnd(imageSpan);
                final int previousImageSpanFlag = editable.getSpanFlags(imageSpan);

                // Re-setting the same span at an identical range fires span-change events, which
                // lets the text view redraw the new frame.
                editable.removeSpan(imageSpan);
                editable.setSpan(imageSpan, previousImageSpanStart, previousImageSpanEnd, previousImageSpanFlag);
            }
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forced so that invalidateDrawable always finds an Editable it can remove and set spans
        // on.
        type = BufferType.EDITABLE;
        CharSequence oldText = getText();
        if (!TextUtils.isEmpty(oldText) && oldText instanceof Spannable) {
            Spannable oldSpannable = (Spannable) oldText;
            GifImageSpan[] gifImageSpans = oldSpannable.getSpans(0, oldSpannable.length(), GifImageSpan.class);
            for (GifImageSpan gifImageSpan : gifImageSpans) {
                // Stops the old text's drawables from calling back into this view once that text
                // is replaced.
                gifImageSpan.getDrawable().setCallback(null);
            }
            GifSpanChangeWatcher[] gifSpanChangeWatchers = oldSpannable.getSpans(0, oldSpannable.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher gifSpanChangeWatcher : gifSpanChangeWatchers) {
                oldSpannable.removeSpan(gifSpanChangeWatcher);
            }
        }
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            GifImageSpan[] gifImageSpans = spannable.getSpans(0, spannable.length(), GifImageSpan.class);
            for (GifImageSpan gifImageSpan : gifImageSpans) {
                gifImageSpan.getDrawable().setCallback(this);
            }
            // Drops any watcher already attached to the incoming text, so setting the same text
            // again does not stack duplicates.
            GifSpanChangeWatcher[] gifSpanChangeWatchers = spannable.getSpans(0, spannable.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher gifSpanChangeWatcher : gifSpanChangeWatchers) {
                spannable.removeSpan(gifSpanChangeWatcher);
            }

            if (mGifSpanChangeWatcher == null) {
                mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
            }
            // inclusive-inclusive span with priority 100
            spannable.setSpan(mGifSpanChangeWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
        }
        super.setText(text, type);
    }

}
