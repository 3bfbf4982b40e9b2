/*
 * Drives two views from the chat package under Robolectric. ChatListView gets pulled down by
 * synthetic touch gestures, measured against the height of the view at adapter position 0, its
 * header. A refresh is expected only once the pull passes about three header heights, and after
 * resetState the header's top padding must return to minus its height. CircleProgressView is drawn
 * into a bitmap to see which side stays transparent at 25 percent.
 */
package com.m7.imkfsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class KfViewsTest {

    @Test
    public void pullPastHeaderRefreshesOnceAndResetHidesHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatListView list = new ChatListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        activity.setContentView(list);
        AtomicInteger refreshes = new AtomicInteger();
        list.setOnRefreshListener(refreshes::incrementAndGet);
        // Position 0 of the list's adapter is the header, so its measured height sets the pull
        // distances below. Its padding is read again after the reset.
        View header = list.getAdapter().getView(0, null, list);
        int height = header.getMeasuredHeight();

        drag(list, height); // under three header heights: no refresh
        assertEquals(0, refreshes.get());

        // 3 * height + 30 goes past the point the previous drag stayed under, so exactly one
        // refresh is counted.
        drag(list, 3 * height + 30);
        assertEquals(1, refreshes.get());

        list.resetState();
        // The padding may reach its end value over several frames. The loop therefore advances the
        // main looper in 20 ms steps, at most 40 times, until the top padding equals -height.
        for (int i = 0; i < 40 && header.getPaddingTop() != -height; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(-height, header.getPaddingTop());
    }

    /**
     * One whole gesture: down at y 0, a single move to y = distance, then up at the same point,
     * with x fixed at 10.
     */
    private static void drag(ChatListView list, int distance) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, distance, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, distance, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressLeavesItsShareUncovered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressView view = new CircleProgressView(activity, Robolectric.buildAttributeSet().build());
        // With a 100x100 box, the sampled points (90, 50), (10, 50) and (50, 90) lie near its
        // right, left and bottom edges.
        view.layout(0, 0, 100, 100);
        view.setProgress(25); // from the default 315 degrees clockwise: the right quarter

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // A zero pixel is fully transparent. The right side must stay empty while the left and
        // bottom are painted.
        assertEquals(0, bitmap.getPixel(90, 50));
        assertNotEquals(0, bitmap.getPixel(10, 50));
        assertNotEquals(0, bitmap.getPixel(50, 90));
    }
}
