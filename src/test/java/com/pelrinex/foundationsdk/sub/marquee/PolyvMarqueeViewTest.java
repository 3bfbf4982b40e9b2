/*
 * Checks that a PolyvMarqueeView draws an added PolyvMarqueeItem with the item's text, colours,
 * alpha and stroke, and moves it leftwards as the clock runs. A change made to the item afterwards
 * must show at once, and a removed item must not be drawn. A Canvas subclass records each drawText
 * call as a string plus its x, so draw order and paint settings can be compared as text.
 */
package com.pelrinex.foundationsdk.sub.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolyvMarqueeViewTest {
    /** Writes down each text drawn: text, x, colour, alpha and whether it is the stroke. */
    private static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The colour is masked to its RGB part, so alpha appears only through getAlpha.
            // toHexString drops leading zeros: blue prints as "ff" and green as "ff00".
            texts.add(text + " " + Integer.toHexString(paint.getColor() & 0xffffff) + " " + paint.getAlpha() + " " + paint.getStyle());
            xs.add(x);
        }
    }

    private static RecordingCanvas draw(PolyvMarqueeView view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void anItemConfiguresTheMarquee() {
        // animation frames only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        PolyvMarqueeView view = new PolyvMarqueeView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 100);
        PolyvMarqueeItem item = new PolyvMarqueeItem().setText("顺修").setStyle(PolyvMarqueeItem.STYLE_ROLL)
                .setDuration(4000).setColor(Color.RED).setTextAlpha(0x80)
                .setHasStroke(true).setStrokeColor(Color.BLUE);
        view.addItem(item);

        // the text rolls leftwards, its stroke drawn under it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecordingCanvas first = draw(view);
        // The stroke is drawn first at full alpha 255, then the fill at the item's alpha 0x80 =
        // 128.
        assertEquals("顺修 ff 255 STROKE", first.texts.get(0));
        assertEquals("顺修 ff0000 128 FILL", first.texts.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecordingCanvas later = draw(view);
        // Index 1 is the fill pass, and a smaller x one second later means leftward travel.
        assertTrue(later.xs.get(1) < first.xs.get(1));

        // a change to an added item shows at once; a removed item is no longer drawn
        item.setColor(Color.GREEN).setHasStroke(false);
        // With the stroke off, only the fill is drawn, so the first record is now the green fill.
        assertEquals("顺修 ff00 128 FILL", draw(view).texts.get(0));
        view.removeItem(item);
        // A text change after removal must not bring the item back into the drawing.
        item.setText("别的");
        assertTrue(draw(view).texts.isEmpty());
    }
}
