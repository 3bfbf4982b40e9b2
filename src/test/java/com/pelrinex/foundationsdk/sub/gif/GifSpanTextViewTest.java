/*
 * Checks that GifSpanTextView hooks up the GIF drawables held by its spans. Once text carrying a
 * GifImageSpan is set or appended, the GIF's callback must be the view. Each new frame must make
 * the view add the span to its text again. A SpanWatcher placed over the shown text counts those
 * additions while the main looper runs for 250 ms. Setting plain text afterwards must clear the
 * old GIF's callback.
 */
package com.pelrinex.foundationsdk.sub.gif;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class GifSpanTextViewTest {
    /** A 1x1 GIF of two frames, 100 ms each. */
    private static byte[] twoFrameGif() {
        byte[] header = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1};
        byte[] frame = {0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
        // Room for the header, two copies of the frame block and one closing byte.
        byte[] gif = new byte[header.length + 2 * frame.length + 1];
        System.arraycopy(header, 0, gif, 0, header.length);
        System.arraycopy(frame, 0, gif, header.length, frame.length);
        System.arraycopy(frame, 0, gif, header.length + frame.length, frame.length);
        gif[gif.length - 1] = 0x3B;
        return gif;
    }

    @Test
    public void gifFramesRedrawTheirSpan() throws Exception {
        GifSpanTextView view = new GifSpanTextView(RuntimeEnvironment.getApplication());
        GifDrawable gif = new GifDrawable(twoFrameGif());
        SpannableString text = new SpannableString("看 [gif]");
        // The span covers "[gif]", characters 2 to 7 (end exclusive), after the leading character
        // and a space.
        text.setSpan(new GifImageSpan(gif, 1, 1.5f), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        assertSame(view, gif.getCallback());

        // each new frame re-sets the span in the view's text, which redraws it
        final int[] reset = {0};
        // The watcher goes on the text the view actually holds, since that is where the view sets
        // the span again.
        Spannable shown = (Spannable) view.getText();
        // INCLUSIVE_INCLUSIVE over the whole text, so the watcher hears about spans added anywhere
        // in it. Only GifImageSpan additions are counted.
        shown.setSpan(new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable t, Object what, int start, int end) {
                if (what instanceof GifImageSpan) reset[0]++;
            }

            @Override
            public void onSpanRemoved(Spannable t, Object what, int start, int end) {
            }

            @Override
            public void onSpanChanged(Spannable t, Object what, int os, int oe, int ns, int ne) {
            }
        }, 0, shown.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 250 ms spans at least two changes of the 100 ms frames, hence the expectation of two or
        // more additions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(reset[0] >= 2);

        // replaced text lets the old GIF go
        view.setText("没有图");
        // After the text is replaced, the GIF must no longer call back into the view.
        assertNull(gif.getCallback());
    }

    @Test
    public void aGifBroughtInByAnEditCallsBackToTheView() throws Exception {
        GifSpanTextView view = new GifSpanTextView(RuntimeEnvironment.getApplication());
        view.setText("文字");
        GifDrawable gif = new GifDrawable(twoFrameGif());
        SpannableString more = new SpannableString("[gif]");
        more.setSpan(new GifImageSpan(gif), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Editable) view.getText()).append(more);
        assertSame(view, gif.getCallback());
    }
}
