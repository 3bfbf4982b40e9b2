// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): reads the GIF's size,
// frames and frame delays, draws the first frame (the platform decodes only that one) and steps
// through the frames on the main looper, asking its Drawable.Callback to redraw at each step.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap firstFrame;
    private final int width;
    private final int height;
    /** Delay after each frame, in milliseconds. */
    private final List<Integer> delays = new ArrayList<>();
    private int frameIndex;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Wraps back to frame 0 forever, because readFrames skips the application extension
            // that can carry a loop count; the library's GifDrawable honours that count and stops
            // after the set number of loops.
            frameIndex = (frameIndex + 1) % delays.size();
            invalidateSelf();
            handler.postAtTime(this, SystemClock.uptimeMillis() + delays.get(frameIndex));
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (bytes[6] & 0xff) | (bytes[7] & 0xff) << 8;
        height = (bytes[8] & 0xff) | (bytes[9] & 0xff) << 8;
        readFrames(bytes);
        if (delays.isEmpty()) throw new IOException("GIF without frames");
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        start();
    }

    /** Walks the GIF blocks: each image descriptor is a frame, its delay from the control block before it. */
    private void readFrames(byte[] b) throws IOException {
        int pos = 13;
        if ((b[10] & 0x80) != 0) pos += 3 * (1 << ((b[10] & 7) + 1));
        int delay = 0;
        try {
            while (pos < b.length) {
                int block = b[pos++] & 0xff;
                if (block == 0x21) {
                    int label = b[pos++] & 0xff;
                    if (label == 0xf9) {
                        delay = ((b[pos + 2] & 0xff) | (b[pos + 3] & 0xff) << 8) * 10;
                    }
                    pos = skipSubBlocks(b, pos);
                } else if (block == 0x2c) {
                    int packed = b[pos + 8] & 0xff;
                    pos += 9;
                    if ((packed & 0x80) != 0) pos += 3 * (1 << ((packed & 7) + 1));
                    pos = skipSubBlocks(b, pos + 1);
                    // delays of 0 or 10 ms are shown as 100 ms, as browsers do
                    delays.add(delay <= 10 ? 100 : delay);
                    delay = 0;
                } else if (block == 0x3b) {
                    return;
                } else {
                    throw new IOException("bad GIF block " + block);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("truncated GIF", e);
        }
    }

    private static int skipSubBlocks(byte[] b, int pos) {
        int size;
        while ((size = b[pos++] & 0xff) != 0) pos += size;
        return pos;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        if (running || delays.size() < 2) return;
        running = true;
        handler.postAtTime(nextFrame, SystemClock.uptimeMillis() + delays.get(frameIndex));
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
