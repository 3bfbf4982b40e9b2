package com.pelrinex.foundationsdk.sub.gif;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * Keeps the GIF drawables of a GifSpanTextView's text calling back to that view: a GifImageSpan
 * set on the text later (as a span watcher over the whole text) or brought in by an edit (as a text
 * watcher) gets the view as its drawable's callback, so its frames ask the view to redraw.
 */
public class GifSpanChangeWatcher implements SpanWatcher, TextWatcher {
    /**
     * Set as the callback of every GIF drawable this watcher attaches.
     */
    private final GifSpanTextView mGifSpanTextView;

    public GifSpanChangeWatcher(GifSpanTextView gifSpanTextView) {
        mGifSpanTextView = gifSpanTextView;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        // Other spans pass by; removal does nothing, so a removed span's drawable keeps the view
        // as callback.
        if (what instanceof GifImageSpan) {
            attach((GifImageSpan) what);
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Walks the whole text, not only the edited range, so spans an edit brought in get the
        // callback; attaching again sets the same one.
        for (GifImageSpan gifImageSpan : s.getSpans(0, s.length(), GifImageSpan.class)) {
            attach(gifImageSpan);
        }
    }

    private void attach(GifImageSpan gifImageSpan) {
        gifImageSpan.getDrawable().setCallback(mGifSpanTextView);
    }
}
