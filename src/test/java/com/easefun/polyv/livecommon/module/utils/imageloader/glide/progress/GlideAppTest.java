/*
 * Writes a small red PNG to the cache directory, loads it into an ImageView through GlideApp, and
 * checks that the decoded bitmap reaches the view. The test polls instead of asserting at once: it
 * sleeps and idles the main looper until the view holds a BitmapDrawable. GlideApp is torn down at
 * the end.
 */
package com.easefun.polyv.livecommon.module.utils.imageloader.glide.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives real bitmap pixels, which the PNG compression and the getPixel check
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideAppTest {

    @Test
    public void withLoadsAFileIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);

        GlideApp.with(activity).load(file).into(view);

        // Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about two seconds in all. The
        // loop stops as soon as the drawable is a bitmap.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // Pixel (1, 1) lies inside the 4x4 image. PNG is lossless, so the red must survive
        // decoding exactly.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        GlideApp.tearDown();
    }
}
